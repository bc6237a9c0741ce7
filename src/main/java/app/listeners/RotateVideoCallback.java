package app.listeners;

import com.arthenica.ffmpegkit.ExecuteCallback;
import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Session;
import belrolor.videomaker.newscreen.RotateVideo;

/**
 * Listener for encoding completion.
 */
public class RotateVideoCallback implements ExecuteCallback {

    public final RotateVideo video;

    public RotateVideoCallback(RotateVideo video) {
        this.video = video;
    }

    @Override
    public void apply(Session session) {
        // Dismisses progress at once; the rest is queued through addCommand rather than run
        // inside this callback.
        ReturnCode returnCode = session.getReturnCode();

        video.dismissProgress();

        RotateVideo.addCommand(new RotateEncodeTask(this, returnCode, session));
    }
}
