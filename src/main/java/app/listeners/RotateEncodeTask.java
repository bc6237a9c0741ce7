/*
 * Runs after a rotate encode finishes, built from its return code and session. On success it logs
 * the session duration and shows the interstitial if one is loaded, or goes straight to the
 * preview. On failure it dismisses the progress dialog and shows a "Problem while processing"
 * toast.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import java.util.concurrent.Callable;

import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Session;
import belrolor.videomaker.newscreen.RotateVideo;

/**
 * Shows the ad or the preview after encoding, or an error message.
 */
public class RotateEncodeTask implements Callable<Object> {

    public final RotateVideoCallback owner;

    public final ReturnCode returnCode;

    public final Session session;

    public RotateEncodeTask(RotateVideoCallback owner, ReturnCode returnCode, Session session) {
        this.owner = owner;
        this.returnCode = returnCode;
        this.session = session;
    }

    @Override
    public Object call() {
        if (ReturnCode.isSuccess(returnCode)) {

            Log.d("TAG", String.format("Encode completed successfully in %d milliseconds; playing video.",
                    session.getDuration()));
            // When the ad is shown, this task does not open the preview itself; only the no-ad
            // path calls showPreviewAfterAd.
            if(RotateVideo.interstitialAdOf(owner.video).isLoaded()) {
                RotateVideo.interstitialAdOf(owner.video).show();
            }
            else {
                RotateVideo.showPreviewAfterAd(owner.video);
            }

        } else {
            RotateVideo.progressDialogOf(owner.video).dismiss();
            Toast.makeText(owner.video.getApplicationContext(), "Problem while processing", Toast.LENGTH_SHORT).show();
        }

        // The null result is discarded by the queue runner.
        return null;
    }
}
