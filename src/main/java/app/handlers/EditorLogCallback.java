/*
 * Forwards each FFmpegKit log line to Android's debug log. The editing activity is held but never
 * read.
 */
package app.handlers;

import android.util.Log;

import com.arthenica.ffmpegkit.LogCallback;

import belrolor.videomaker.videoeditor.VideoEditingActivity;

public class EditorLogCallback implements LogCallback {
    public final VideoEditingActivity activity;

    public EditorLogCallback(VideoEditingActivity activity) {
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
