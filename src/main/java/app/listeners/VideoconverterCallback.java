package app.listeners;

import com.arthenica.ffmpegkit.ExecuteCallback;
import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Session;
import belrolor.videomaker.newscreen.VideoconverterActivity;

/**
 * Listener for encoding completion.
 */
public class VideoconverterCallback implements ExecuteCallback {

    public final VideoconverterActivity activity;

    public VideoconverterCallback(VideoconverterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apply(Session session) {
        // Progress is dismissed at once; the ad or preview step is queued through addPendingTask, not
        // run here.
        ReturnCode returnCode = session.getReturnCode();

        activity.dismissProgress();

        VideoconverterActivity.addPendingTask(new VideoConverterEncodeTask(this, returnCode, session));
    }
}
