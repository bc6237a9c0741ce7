package app.listeners;

import android.util.Log;

import belrolor.videomaker.newscreen.RotateVideo;

/**
 * Logs each message.
 */
public class RotateVideoLogCallback implements c.d.a.m_2 {

    public final RotateVideo video;

    public RotateVideoLogCallback(RotateVideo video) {
        this.video = video;
    }

    @Override
    public void a(c.d.a.l_2 logMessage) {
        // Every message is logged at debug level under an empty tag.
        Log.d("", logMessage.a());
    }
}
