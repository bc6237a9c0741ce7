package app.listeners;

import c.d.a.t;
import c.d.a.u;
import belrolor.videomaker.newscreen.VideoSpeedActivity;

/**
 * Listener for encoding completion.
 */
public class VideoSpeedCallback implements c.d.a.d_2 {

    public final VideoSpeedActivity activity;

    public VideoSpeedCallback(VideoSpeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(u result) {
        // The dialog is dismissed at once; showing the ad or the result is queued through
        // enqueueTask.
        t session = result.e();

        activity.dismissProgressDialog();

        VideoSpeedActivity.enqueueTask(new VideoSpeedEncodeTask(this, session, result));
    }
}
