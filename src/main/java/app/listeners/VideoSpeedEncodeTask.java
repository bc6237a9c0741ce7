package app.listeners;

import android.util.Log;
import android.widget.Toast;

import java.util.concurrent.Callable;

import c.d.a.t;
import c.d.a.u;
import belrolor.videomaker.newscreen.VideoSpeedActivity;

/**
 * Shows the ad or the result screen after encoding, or an error message.
 */
public class VideoSpeedEncodeTask implements Callable<Object> {

    public final VideoSpeedCallback owner;

    public final t session;

    public final u result;

    public VideoSpeedEncodeTask(VideoSpeedCallback owner, t session, u result) {
        this.owner = owner;
        this.session = session;
        this.result = result;
    }

    @Override
    public Object call() {

        if (t.a(session)) {

            // %d needs an integral getDuration value, otherwise String.format throws
            // IllegalFormatConversionException.
            Log.d("mobile-ffmpeg-test", String.format("Encode completed successfully in %d milliseconds; playing video.",
                    result.getDuration()));


            // handleSuccessfulExecution is not called here when the ad is shown.
            if(owner.activity.interstitialAd.isLoaded()) {
                owner.activity.interstitialAd.show();
            }
            else {
                owner.activity.handleSuccessfulExecution();
            }

        } else {
            // Failure dismisses the dialog and shows a toast; success leaves dismissal to
            // dismissProgressDialog in the callback.
            owner.activity.progressDialog.dismiss();

            Toast.makeText(owner.activity.getApplicationContext(), "Problem while processing", Toast.LENGTH_SHORT).show();

        }

        return null;

    }

}
