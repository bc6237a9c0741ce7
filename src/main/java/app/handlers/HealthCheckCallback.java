package app.handlers;

import android.content.SharedPreferences;

import java.util.List;

import app.model.ServerResponse;
import promo.ads.AppPromo;
import c.i.d.p;
import m.b_2;
import m.d_2;
import m.u;
import belrolor.videomaker.videoeditor.VideoEditingActivity;

public class HealthCheckCallback implements d_2<ServerResponse> {
    public final VideoEditingActivity activity;

    public HealthCheckCallback(VideoEditingActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing unless response.b() holds.
     */
    @Override
    public void a(b_2<ServerResponse> call, u<ServerResponse> response) {
        if (response.b()) {
            int versionName = response.a().getVersion();
            List<AppPromo> appPromos = response.a().getAppPromos();
            // The string p builds from the promo list is cached under "json_stringphotoapp".
            String DoAction = new p().a(appPromos);
            SharedPreferences appsPrefs = this.activity.context.getSharedPreferences("user", 0);
            SharedPreferences.Editor prefsEditor = appsPrefs.edit();
            prefsEditor.putString("json_stringphotoapp", DoAction);
            // commit() writes synchronously, so the promo string is saved before the version
            // check.
            prefsEditor.commit();
            // A missing "fbhealthwVersion" reads as 0.
            VideoEditingActivity.setFbHealthVersion(this.activity, appsPrefs.getInt("fbhealthwVersion", 0));
            // The stored version is copied to "server_version_health" only when the server's
            // version is not newer.
            if (versionName <= VideoEditingActivity.getFbHealthVersion(this.activity)) {
                prefsEditor.putInt("server_version_health", VideoEditingActivity.getFbHealthVersion(this.activity));
                prefsEditor.commit();
            }
        }
    }

    /**
     * Nothing is done with the Throwable overload.
     */
    @Override
    public void a(b_2<ServerResponse> call, Throwable t) {
    }
}
