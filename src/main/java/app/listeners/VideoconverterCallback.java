package app.listeners;

import c.d.a.t;
import c.d.a.u;
import belrolor.videomaker.newscreen.VideoconverterActivity;

/**
 * Listener for encoding completion.
 */
public class VideoconverterCallback implements c.d.a.d_2 {

    public final VideoconverterActivity activity;

    public VideoconverterCallback(VideoconverterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(u result) {
        // Progress is dismissed at once; the ad or preview step is queued through addPendingTask, not
        // run here.
        t session = result.e();

        activity.dismissProgress();

        VideoconverterActivity.addPendingTask(new VideoConverterEncodeTask(this, session, result));
    }
}
