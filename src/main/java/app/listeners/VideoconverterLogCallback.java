package app.listeners;

import android.util.Log;

import belrolor.videomaker.newscreen.VideoconverterActivity;

/**
 * Logs every message at debug level with an empty tag; nothing is filtered.
 */
public class VideoconverterLogCallback implements c.d.a.m_2 {

    public final VideoconverterActivity activity;

    public VideoconverterLogCallback(VideoconverterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.d.a.l_2 logMessage) {
        Log.d("", logMessage.a());
    }
}
