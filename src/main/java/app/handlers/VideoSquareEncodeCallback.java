package app.handlers;

import belrolor.videomaker.videoeditor.VideoSquare;

public class VideoSquareEncodeCallback implements c.d.a.d_2 {
    public final VideoSquare square;

    public VideoSquareEncodeCallback(VideoSquare square) {
        this.square = square;
    }

    /**
     * Dismisses progress at once. Result handling runs later from the queue.
     */
    @Override
    public void a(c.d.a.u session) {
        final c.d.a.t result = session.e();
        square.dismissProgressDialog();

        VideoSquare.enqueueTask(new VideoSquareEncodeTask(VideoSquareEncodeCallback.this, result, session));
    }
}
