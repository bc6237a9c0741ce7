package app.listeners;

import android.util.Log;

import c.d.a.l_2;
import c.d.a.m_2;
import belrolor.videomaker.newscreen.PicstunActivity;

public class PicstunLogListener implements m_2 {

    public final PicstunActivity activity;

    public PicstunLogListener(PicstunActivity picstunActivity) {
        this.activity = picstunActivity;
    }

    @Override
    public void a(l_2 logMessage) {
        Log.d("",logMessage.a());
    }
}
