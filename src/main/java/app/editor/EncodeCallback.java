package app.editor;

import belrolor.videomaker.TrimAudio;

/**
 * Handles the end of an encoding session; the wait dialog is dismissed whatever the outcome.
 */
public class EncodeCallback implements c.d.a.d_2 {
    public final TrimAudio editor;

    public EncodeCallback(TrimAudio editor) {
        this.editor = editor;
    }

    public void a(c.d.a.u session) {
        Runnable runnable;
        // Only a successful return code (0) counts as success; any other exit code or a failed run
        // is treated as failure.
        if (c.d.a.t.a(session.e())) {
            TrimAudio.getWaitDialog(this.editor).dismiss();
            TrimAudio.finishWithResult(this.editor);
            session.e();
            runnable = new SuccessToastTask(this);
        } else {
            TrimAudio.getWaitDialog(this.editor).dismiss();
            runnable = new FailureToastTask(this);
        }
        // runOnUiThread makes the toast show on the UI thread whichever thread calls a.
        this.editor.runOnUiThread(runnable);
    }
}
