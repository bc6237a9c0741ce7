/*
 * Forwards the text of each FFmpegKit log message to Android's debug log, one line per message,
 * with an empty tag.
 */
package app.listeners;

import android.util.Log;

import com.arthenica.ffmpegkit.LogCallback;

import belrolor.videomaker.newscreen.RotateVideo;

/**
 * Logs each message.
 */
public class RotateVideoLogCallback implements LogCallback {

    public final RotateVideo video;

    public RotateVideoLogCallback(RotateVideo video) {
        this.video = video;
    }

    @Override
    public void apply(com.arthenica.ffmpegkit.Log logMessage) {
        Log.d("", logMessage.getMessage());
    }
}
