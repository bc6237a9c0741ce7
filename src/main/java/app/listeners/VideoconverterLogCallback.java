/*
 * Writes the text of each FFmpegKit log message to Android's debug log with an empty tag; it does
 * nothing else.
 */
package app.listeners;

import android.util.Log;

import com.arthenica.ffmpegkit.LogCallback;

import belrolor.videomaker.newscreen.VideoconverterActivity;

public class VideoconverterLogCallback implements LogCallback {

    public final VideoconverterActivity activity;

    public VideoconverterLogCallback(VideoconverterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apply(com.arthenica.ffmpegkit.Log logMessage) {
        Log.d("", logMessage.getMessage());
    }
}
