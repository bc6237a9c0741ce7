/*
 * Runs the queued follow-up of a square encode. On success it logs the session's duration and
 * either shows the loaded interstitial ad or opens the result activity at once. On failure it
 * dismisses the progress dialog and shows a short error toast.
 */
package app.handlers;

import android.util.Log;
import android.widget.Toast;

import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Session;

import java.util.concurrent.Callable;

import belrolor.videomaker.videoeditor.VideoSquare;

public class VideoSquareEncodeTask implements Callable<Object> {
    public final ReturnCode returnCode;
    public final Session session;
    public final VideoSquareEncodeCallback owner;

    public VideoSquareEncodeTask(VideoSquareEncodeCallback owner, ReturnCode returnCode, Session session) {
        this.owner = owner;
        this.returnCode = returnCode;
        this.session = session;
    }


    @Override
    public Object call() {

        if (ReturnCode.isSuccess(returnCode)) {

            Log.d("mobile-ffmpeg-test",
                    String.format("Encode completed successfully in %d milliseconds; playing video.",
                            session.getDuration()));

            // The result activity opens here only when no ad is ready; when an ad is loaded, only
            // the ad is shown from this method.
            if (owner.square.interstitialAd.isLoaded()) {
                owner.square.interstitialAd.show();
            } else {
                owner.square.openResultActivity();
            }


        } else {

            owner.square.progressDialog.dismiss();

            Toast.makeText(owner.square.getApplicationContext(), "Problem while processing", Toast.LENGTH_SHORT).show();

        }

        return null;
    }
}
