/*
 * Result step built from an encode's return code and session. On success it logs the duration and
 * either shows a loaded interstitial or opens the preview directly. On failure it dismisses the
 * converter's progress dialog and shows a "Problem while processing" toast.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import java.util.concurrent.Callable;

import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Session;
import belrolor.videomaker.newscreen.VideoconverterActivity;

public class VideoConverterEncodeTask implements Callable<Object> {

    public final VideoconverterCallback owner;

    public final ReturnCode returnCode;

    public final Session session;

    public VideoConverterEncodeTask(VideoconverterCallback owner, ReturnCode returnCode,
                                       Session session) {
        this.owner = owner;
        this.returnCode = returnCode;
        this.session = session;
    }

    @Override
    public Object call() {
        if (ReturnCode.isSuccess(returnCode)) {

            Log.d("mobile-ffmpeg-test", String.format("Encode completed successfully in %d milliseconds; playing video.",
                    session.getDuration()));

            // When the ad is shown, this task does not open the preview; only the no-ad path calls
            // openPreviewActivity.
            if(owner.activity.interstitialAd.isLoaded()) {
                owner.activity.interstitialAd.show();
            }
            else {
               owner.activity.openPreviewActivity();
            }

        } else {
            owner.activity.progressDialog.dismiss();
            Toast.makeText(owner.activity.getApplicationContext(), "Problem while processing", Toast.LENGTH_SHORT).show();
        }

        // The null result is discarded by the queue runner.
        return null;
    }
}
