/*
 * Result step queued after a speed encode finishes. On success it logs the session duration, then
 * either shows a loaded interstitial or calls the screen's success handler directly. On failure it
 * dismisses the progress dialog and shows a toast.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import java.util.concurrent.Callable;

import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Session;
import belrolor.videomaker.newscreen.VideoSpeedActivity;

/**
 * Shows the ad or the result screen after encoding, or an error message.
 */
public class VideoSpeedEncodeTask implements Callable<Object> {

    public final VideoSpeedCallback owner;

    public final ReturnCode returnCode;

    public final Session session;

    public VideoSpeedEncodeTask(VideoSpeedCallback owner, ReturnCode returnCode, Session session) {
        this.owner = owner;
        this.returnCode = returnCode;
        this.session = session;
    }

    @Override
    public Object call() {

        // isSuccess is false for both errors and cancellations, so both end in the same toast.
        if (ReturnCode.isSuccess(returnCode)) {

            Log.d("mobile-ffmpeg-test", String.format("Encode completed successfully in %d milliseconds; playing video.",
                    session.getDuration()));


            // handleSuccessfulExecution is not called here when the ad is shown.
            if(owner.activity.interstitialAd.isLoaded()) {
                owner.activity.interstitialAd.show();
            }
            else {
                owner.activity.handleSuccessfulExecution();
            }

        } else {
            owner.activity.progressDialog.dismiss();

            Toast.makeText(owner.activity.getApplicationContext(), "Problem while processing", Toast.LENGTH_SHORT).show();

        }

        // The queue runner discards this null result.
        return null;

    }

}
