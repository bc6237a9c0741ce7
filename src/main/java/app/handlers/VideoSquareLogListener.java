package app.handlers;

import android.util.Log;

import belrolor.videomaker.videoeditor.VideoSquare;

public class VideoSquareLogListener implements c.d.a.m_2 {
    public final VideoSquare square;

    public VideoSquareLogListener(VideoSquare square) {
        this.square = square;
    }

    /**
     * Sends every message to logcat at debug level with an empty tag.
     */
    @Override
    public void a(c.d.a.l_2 message) {
        Log.d("", message.a());
    }
}
