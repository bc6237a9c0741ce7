/*
 * Retrofit callback for a ServerResponse. On success, it caches the promo list as JSON in the
 * private "user" preferences and loads the stored "fbhealthwVersion" into the activity. That local
 * version is then saved as "server_version_health" when the server version is not newer. Failed
 * calls and unsuccessful responses change nothing.
 */
package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import app.model.ServerResponse;
import promo.ads.AppPromo;
import com.google.gson.Gson;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import belrolor.videomaker.videoeditor.VideoEditingActivity;

public class HealthCheckCallback implements Callback<ServerResponse> {
    public final VideoEditingActivity activity;

    public HealthCheckCallback(VideoEditingActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing unless response.isSuccessful() holds.
     */
    @Override
    public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
        if (response.isSuccessful()) {
            int serverVersion = response.body().getVersion();
            List<AppPromo> appPromos = response.body().getAppPromos();
            // The JSON string Gson builds from the promo list is cached under "json_stringphotoapp".
            String promosJson = new Gson().toJson(appPromos);
            SharedPreferences appsPrefs = this.activity.context.getSharedPreferences("user", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = appsPrefs.edit();
            prefsEditor.putString("json_stringphotoapp", promosJson);
            // commit writes synchronously; its boolean result is ignored.
            prefsEditor.commit();
            // The value defaults to 0 when the key has never been written.
            VideoEditingActivity.setFbHealthVersion(this.activity, appsPrefs.getInt("fbhealthwVersion", 0));
            // The local version is what gets stored, not the server's. For example, server 3 with
            // stored 5 writes 5, while server 6 with stored 5 writes nothing.
            if (serverVersion <= VideoEditingActivity.getFbHealthVersion(this.activity)) {
                prefsEditor.putInt("server_version_health", VideoEditingActivity.getFbHealthVersion(this.activity));
                prefsEditor.commit();
            }
        }
    }

    /**
     * Nothing is done on failure.
     */
    @Override
    public void onFailure(Call<ServerResponse> call, Throwable t) {
    }
}
