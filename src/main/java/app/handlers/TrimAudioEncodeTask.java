/*
 * Runs the queued follow-up of a trim encode. On success it logs the session's duration and either
 * shows the loaded interstitial ad or completes the trim result at once. On failure it dismisses
 * the progress dialog and shows a short error toast.
 */
package app.handlers;

import android.util.Log;
import android.widget.Toast;

import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Session;

import java.util.concurrent.Callable;

import belrolor.videomaker.videoeditor.TrimAudiononscope;

public class TrimAudioEncodeTask implements Callable<Object> {
    public final ReturnCode returnCode;
    public final Session session;
    public final TrimAudioEncodeCallback owner;

    public TrimAudioEncodeTask(TrimAudioEncodeCallback owner, ReturnCode returnCode, Session session) {
        this.owner = owner;
        this.returnCode = returnCode;
        this.session = session;
    }


    @Override
    public Object call() {

        if (ReturnCode.isSuccess(returnCode)) {

            Log.d("TAG",
                    String.format("Encode completed successfully in %d milliseconds; playing video.",
                            session.getDuration()));

            // The result is completed here only when no ad is ready; when an ad is loaded, only
            // the ad is shown from this method.
            if (TrimAudiononscope.getInterstitialAd(owner.audio).isLoaded()) {
                TrimAudiononscope.getInterstitialAd(owner.audio).show();
            } else {
                TrimAudiononscope.completeResult(owner.audio);
            }


        } else {

            TrimAudiononscope.getProgressDialog(owner.audio).dismiss();

            Toast.makeText(owner.audio.getApplicationContext(), "Problem while processing", Toast.LENGTH_SHORT).show();

        }

        return null;
    }
}
