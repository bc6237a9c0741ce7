/*
 * FFmpegKit completion callback for the Picstun screen. It reads the return code, tells the
 * activity that progress is done, and queues a result task for the main-thread poller to run.
 */
package app.listeners;

import com.arthenica.ffmpegkit.ExecuteCallback;
import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Session;
import belrolor.videomaker.newscreen.PicstunActivity;

public class PicstunConversionListener implements ExecuteCallback {

    public final PicstunActivity activity;

    public PicstunConversionListener(PicstunActivity picstunActivity) {
        this.activity = picstunActivity;
    }

    @Override
    public void apply(Session session) {
        ReturnCode returnCode= session.getReturnCode();
        activity.onProgressDismissed();
        PicstunActivity.enqueueMainTask(new ProcessResultCallable(this,returnCode));
    }

}
