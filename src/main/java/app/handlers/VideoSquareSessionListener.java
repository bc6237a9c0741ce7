package app.handlers;

import belrolor.videomaker.videoeditor.VideoSquare;

public class VideoSquareSessionListener implements c.d.a.x {

    public final VideoSquare square;

    public VideoSquareSessionListener(VideoSquare square) {
        this.square = square;
    }

    /**
     * Called per update. It stores the latest value before calling updateEncodingProgress.
     */
    @Override
    public void a(c.d.a.w result) {
        square.progressTracker = result;
        square.updateEncodingProgress();
    }
}
