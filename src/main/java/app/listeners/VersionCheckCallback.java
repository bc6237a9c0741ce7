/*
 * Retrofit callback for a version lookup. On a successful response it stores the photo and health
 * version numbers in the private user preferences. On a request failure it only logs a warning.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.editor.model.VersionInfo;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import belrolor.videomaker.newscreen.LaunchActivity;

public class VersionCheckCallback implements Callback<VersionInfo> {
    public final LaunchActivity activity;

    public VersionCheckCallback(LaunchActivity launchActivity) {
        this.activity = launchActivity;
    }

    @Override
    public void onFailure(Call<VersionInfo> call,
                          Throwable th) {
        // Nothing is written here, so versions stored earlier stay as they were.
        Log.w("AppVersion", "Firebase Version Failure");
    }

    @Override
    public void onResponse(Call<VersionInfo> call,
                           Response<VersionInfo> apiResponse) {
        // Writes both versions to the user preferences with commit, which writes synchronously on
        // this thread. An error answer has no body and writes nothing.
        if (apiResponse.isSuccessful()) {
            // Reads the body twice, once per version, from the same successful response.
            SharedPreferences.Editor edit = LaunchActivity.getContext(this.activity).getSharedPreferences("user", Context.MODE_PRIVATE).edit();
            edit.putInt("fbPhotVersion", apiResponse.body().getPhotoVersion());
            edit.putInt("fbhealthwVersion", apiResponse.body().getHealthVersion());
            // The keys must stay spelled exactly as written here, or code reading these
            // preferences under the same names will miss the values.
            edit.commit();
        }
    }
}
