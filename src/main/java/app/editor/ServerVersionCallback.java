/*
 * Retrofit callback for a request that returns a ServerResponse. On a successful HTTP response it
 * serializes the promo app list to JSON with Gson and saves it in the private "user" preferences.
 * It then loads the stored version into the activity and compares it with the server's version.
 */
package app.editor;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ServerResponse;
import belrolor.videomaker.TestActivityRangeseek;
import promo.ads.AppPromo;

/**
 * Handles the server response. onFailure receives failures and ignores them.
 */
public class ServerVersionCallback implements Callback<ServerResponse> {

    public final TestActivityRangeseek activity;

    public ServerVersionCallback(TestActivityRangeseek activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
        // Nothing is stored unless response.isSuccessful() is true.
        if (response.isSuccessful()) {
            ServerResponse serverResponse = response.body();
            int latestHealthVersion = serverResponse.getVersion();
            List<AppPromo> photoapps = serverResponse.getAppPromos();

            String json = new Gson().toJson(photoapps);
            SharedPreferences pref = activity.context.getSharedPreferences("user", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("json_stringphotoapp", json);
            editor.commit();

            // Reads fbhealthwVersion with default 0, so when nothing is stored, any server version
            // above 0 skips the write below.
            activity.fbHealthVersion = pref.getInt("fbhealthwVersion", 0);

            // server_version_health is written only when the server version is not newer than the
            // stored one, e.g. server 3 with stored 5 writes 5, while server 6 with stored 5
            // writes nothing.
            if (latestHealthVersion <= activity.fbHealthVersion) {
                editor.putInt("server_version_health", activity.fbHealthVersion);
                editor.commit();
            }
        }
    }

    @Override
    public void onFailure(Call<ServerResponse> call, Throwable t) {

    }
}
