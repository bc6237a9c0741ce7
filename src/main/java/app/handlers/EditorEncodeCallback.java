/*
 * Receives the finished editor encode session, reads its return code and hides the progress
 * dialog. It then queues an EditorEncodeTask that carries the code and the session through
 * addCallable, so the follow-up runs whenever the activity works through its queued callables.
 */
package app.handlers;

import com.arthenica.ffmpegkit.ExecuteCallback;
import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Session;

import belrolor.videomaker.videoeditor.VideoEditingActivity;

public class EditorEncodeCallback implements ExecuteCallback {
    public final VideoEditingActivity activity;

    public EditorEncodeCallback(VideoEditingActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the result and hides progress here. View work is deferred through addCallable.
     */
    @Override
    public void apply(final Session session) {
        final ReturnCode returnCode = session.getReturnCode();
        activity.hideProgressDialog();

        VideoEditingActivity.addCallable(new EditorEncodeTask(EditorEncodeCallback.this, returnCode, session));

    }
}
