package app.listeners;

import c.d.a.w;
import c.d.a.x;
import belrolor.videomaker.newscreen.PicstunActivity;

public class PicstunResultListener2 implements x {

    public final PicstunActivity activity;

    public PicstunResultListener2(PicstunActivity picstunActivity) {
        this.activity = picstunActivity;
    }

    @Override
    public void a(w actionResult) {
        PicstunActivity.setEncodeSession(activity,actionResult);
        activity.updateEncodeText();
    }
}
