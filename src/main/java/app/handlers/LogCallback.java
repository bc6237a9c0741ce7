package app.handlers;

import android.util.Log;

import belrolor.videomaker.videoeditor.VideoEditingActivity;

public class LogCallback implements com.arthenica.ffmpegkit.LogCallback {
    public final VideoEditingActivity activity;

    public LogCallback(VideoEditingActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes message.getMessage() to the debug log with an empty tag.
     */
    @Override
    public void apply(com.arthenica.ffmpegkit.Log message) {
        Log.d("", message.getMessage());
    }
}
