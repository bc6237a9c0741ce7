package app.listeners;

import android.util.Log;

import belrolor.videomaker.newscreen.VideoSpeedActivity;

/**
 * Logs each message.
 */
public class VideoSpeedLogCallback implements c.d.a.m_2 {

    public final VideoSpeedActivity activity;

    public VideoSpeedLogCallback(VideoSpeedActivity activity) {
        this.activity = activity;
    }

    /**
     * Logs every message at debug level with an empty tag; nothing is filtered.
     */
    @Override
    public void a(c.d.a.l_2 logMessage) {
        Log.d("", logMessage.a());
    }
}
