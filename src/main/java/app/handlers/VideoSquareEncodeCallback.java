/*
 * Receives the finished square encode session, reads its return code and dismisses the progress
 * dialog. It then passes a VideoSquareEncodeTask, carrying the code and the session, to the static
 * enqueueTask queue to be run later.
 */
package app.handlers;

import com.arthenica.ffmpegkit.ExecuteCallback;
import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Session;

import belrolor.videomaker.videoeditor.VideoSquare;

public class VideoSquareEncodeCallback implements ExecuteCallback {
    public final VideoSquare square;

    public VideoSquareEncodeCallback(VideoSquare square) {
        this.square = square;
    }

    @Override
    public void apply(Session session) {
        final ReturnCode returnCode = session.getReturnCode();
        square.dismissProgressDialog();

        VideoSquare.enqueueTask(new VideoSquareEncodeTask(VideoSquareEncodeCallback.this, returnCode, session));
    }
}
