package app.listeners;

import c.d.a.t;
import c.d.a.u;
import belrolor.videomaker.newscreen.RotateVideo;

/**
 * Listener for encoding completion.
 */
public class RotateVideoCallback implements c.d.a.d_2 {

    public final RotateVideo video;

    public RotateVideoCallback(RotateVideo video) {
        this.video = video;
    }

    @Override
    public void a(u result) {
        // Dismisses progress at once; the rest is queued through addCommand rather than run
        // inside this callback.
        t session = result.e();

        video.dismissProgress();

        RotateVideo.addCommand(new RotateEncodeTask(this, session, result));
    }
}
