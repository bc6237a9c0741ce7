package app.listeners;

import android.content.SharedPreferences;
import android.util.Log;

import app.editor.model.VersionInfo;
import m.b_2;
import m.d_2;
import m.u;
import belrolor.videomaker.newscreen.LaunchActivity;

public class VersionCheckCallback implements d_2<VersionInfo> {
    public final LaunchActivity activity;

    public VersionCheckCallback(LaunchActivity launchActivity) {
        this.activity = launchActivity;
    }

    @Override
    public void a(b_2<VersionInfo> call,
                          Throwable th) {
        Log.w("AppVersion", "Firebase Version Failure");
    }

    @Override
    public void a(b_2<VersionInfo> call,
                           u<VersionInfo> apiResponse) {
        // Writes both versions to the user preferences with commit, which writes synchronously on
        // this thread.
        SharedPreferences.Editor edit = LaunchActivity.getContext(this.activity).getSharedPreferences("user", 0).edit();
        edit.putInt("fbPhotVersion", apiResponse.a().getPhotoVersion());
        edit.putInt("fbhealthwVersion", apiResponse.a().getHealthVersion());
        edit.commit();
    }
}
