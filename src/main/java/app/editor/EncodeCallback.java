package app.editor;

import com.arthenica.ffmpegkit.ExecuteCallback;
import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Session;

import belrolor.videomaker.TrimAudio;

/**
 * Handles the end of an encoding session; the wait dialog is dismissed whatever the outcome.
 */
public class EncodeCallback implements ExecuteCallback {
    public final TrimAudio editor;

    public EncodeCallback(TrimAudio editor) {
        this.editor = editor;
    }

    public void apply(Session session) {
        Runnable runnable;
        // Only a successful return code (0) counts as success; any other exit code or a failed run
        // is treated as failure.
        if (ReturnCode.isSuccess(session.getReturnCode())) {
            TrimAudio.getWaitDialog(this.editor).dismiss();
            TrimAudio.finishWithResult(this.editor);
            session.getReturnCode();
            runnable = new SuccessToastTask(this);
        } else {
            TrimAudio.getWaitDialog(this.editor).dismiss();
            runnable = new FailureToastTask(this);
        }
        // runOnUiThread makes the toast show on the UI thread whichever thread calls apply.
        this.editor.runOnUiThread(runnable);
    }
}
