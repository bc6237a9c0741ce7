package app.editor;

import android.content.SharedPreferences;

import java.util.List;

import app.api.ServerResponse;
import belrolor.videomaker.TestActivityRangeseek;
import promo.ads.AppPromo;

/**
 * Handles the server response. The second a(...) overload receives failures and ignores them.
 */
public class ServerVersionCallback implements m.d_2<ServerResponse> {

    public final TestActivityRangeseek activity;

    public ServerVersionCallback(TestActivityRangeseek activity) {
        this.activity = activity;
    }

    @Override
    public void a(m.b_2<ServerResponse> call, m.u<ServerResponse> response) {
        // Nothing is stored unless response.b() is true.
        if (response.b()) {
            ServerResponse bm = response.a();
            int latestHealthVersion = bm.getHealthVersion();
            List<AppPromo> photoapps = bm.getPhotoApps();

            // The promo app list is saved as JSON under "json_stringphotoapp" in the "user"
            // preferences. commit writes synchronously.
            String json = new c.i.d.p().a(photoapps);
            SharedPreferences pref = TestActivityRangeseek.getContext(activity).getSharedPreferences("user", 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("json_stringphotoapp", json);
            editor.commit();

            TestActivityRangeseek.setFbHealthVersion(activity,pref.getInt("fbhealthwVersion", 0));

            // "server_version_health" is written only when the server's version is not newer than
            // the stored "fbhealthwVersion".
            if (latestHealthVersion <= TestActivityRangeseek.getFbHealthVersion(activity)) {
                editor.putInt("server_version_health", TestActivityRangeseek.getFbHealthVersion(activity));
                editor.commit();
            }
        }
    }

    @Override
    public void a(m.b_2<ServerResponse> call, Throwable t) {

    }
}
