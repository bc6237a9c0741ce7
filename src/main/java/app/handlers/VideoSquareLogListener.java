/*
 * Writes each ffmpeg log message from a square encode to the Android debug log under an empty tag,
 * with no filtering and no stored state.
 */
package app.handlers;

import android.util.Log;

import com.arthenica.ffmpegkit.LogCallback;

import belrolor.videomaker.videoeditor.VideoSquare;

public class VideoSquareLogListener implements LogCallback {
    public final VideoSquare square;

    public VideoSquareLogListener(VideoSquare square) {
        this.square = square;
    }

    @Override
    public void apply(com.arthenica.ffmpegkit.Log message) {
        Log.d("", message.getMessage());
    }
}
