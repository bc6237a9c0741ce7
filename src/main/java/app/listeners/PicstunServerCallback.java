/*
 * Retrofit callback for the server response. On success it serializes the promo app list with Gson
 * and stores it in the private "user" preferences. It then loads a stored version into the
 * activity and, when the server version is not newer than that value, writes it under a second
 * key.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import app.model.ServerResponse;
import promo.ads.AppPromo;
import belrolor.videomaker.newscreen.PicstunActivity;

/**
 * Stores the app list from the server as JSON and checks the server version.
 */
public class PicstunServerCallback implements retrofit2.Callback<ServerResponse> {
    public final PicstunActivity activity;

    public PicstunServerCallback(PicstunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(retrofit2.Call<ServerResponse> call, retrofit2.Response<ServerResponse> response) {
        // Nothing is stored unless response.isSuccessful() holds; the failure callback below does
        // nothing either.
        if (response.isSuccessful()) {

            int updateversion = response.body().getVersion();

            List<AppPromo> promos = response.body().getAppPromos();

            com.google.gson.Gson gson = new com.google.gson.Gson();
            String promosJson = gson.toJson(promos);

            SharedPreferences prefer = PicstunActivity.getAppContext(activity).getSharedPreferences("user", Context.MODE_PRIVATE);

            SharedPreferences.Editor edit = prefer.edit();

            edit.putString("json_stringphotoapp", promosJson);

            edit.commit();

            // The activity's remote version comes from the stored "fbhealthwVersion" preference,
            // defaulting to 0 when absent, not from the response.
            PicstunActivity.setRemoteVersion(activity, prefer.getInt("fbhealthwVersion", 0));

            // Example: server version 3 with stored version 5 writes 5 under
            // "server_version_health"; server version 6 writes nothing.
            if (updateversion <= PicstunActivity.getRemoteVersion(activity)) {
                edit.putInt("server_version_health", PicstunActivity.getRemoteVersion(activity));
                edit.commit();
            }
        }

    }

    @Override
    public void onFailure(retrofit2.Call<ServerResponse> call, Throwable e) {

    }
}
