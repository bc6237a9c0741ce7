/*
 * Sends the text of every FFmpegKit log message it receives to Android's debug log with an empty
 * tag.
 */
package app.listeners;

import android.util.Log;

import com.arthenica.ffmpegkit.LogCallback;

import belrolor.videomaker.newscreen.VideoSpeedActivity;

/**
 * Logs each message.
 */
public class VideoSpeedLogCallback implements LogCallback {

    public final VideoSpeedActivity activity;

    public VideoSpeedLogCallback(VideoSpeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apply(com.arthenica.ffmpegkit.Log logMessage) {
        Log.d("", logMessage.getMessage());
    }
}
