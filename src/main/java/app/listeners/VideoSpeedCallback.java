/*
 * FFmpegKit completion callback for the speed screen: it reads the session's return code,
 * dismisses the progress dialog at once, and enqueues a task that chooses between ad, result
 * screen and error.
 */
package app.listeners;

import com.arthenica.ffmpegkit.ExecuteCallback;
import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Session;
import belrolor.videomaker.newscreen.VideoSpeedActivity;

/**
 * Listener for encoding completion.
 */
public class VideoSpeedCallback implements ExecuteCallback {

    public final VideoSpeedActivity activity;

    public VideoSpeedCallback(VideoSpeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apply(Session session) {
        ReturnCode returnCode = session.getReturnCode();

        activity.dismissProgressDialog();

        // The follow-up work is queued here rather than run inside this callback.
        VideoSpeedActivity.enqueueTask(new VideoSpeedEncodeTask(this, returnCode, session));
    }
}
