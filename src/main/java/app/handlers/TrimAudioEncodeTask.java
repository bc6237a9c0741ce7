package app.handlers;

import android.util.Log;
import android.widget.Toast;

import java.util.concurrent.Callable;

import belrolor.videomaker.videoeditor.TrimAudiononscope;

/**
 * Runs from the queue after the trim encode. On success it shows the loaded interstitial,
 * otherwise it calls completeResult; on failure it dismisses progress and shows a toast.
 */
public class TrimAudioEncodeTask implements Callable<Object> {
    public final c.d.a.t result;
    public final c.d.a.u session;
    public final TrimAudioEncodeCallback owner;

    public TrimAudioEncodeTask(TrimAudioEncodeCallback owner, c.d.a.t result, c.d.a.u session) {
        this.owner = owner;
        this.result = result;
        this.session = session;
    }


    @Override
    public Object call() {

        if (c.d.a.t.a(result)) {

            Log.d("TAG",
                    String.format("Encode completed successfully in %d milliseconds; playing video.",
                            session.getDuration()));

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
