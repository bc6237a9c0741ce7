/*
 * Runs the queued follow-up of an editor encode. On success it logs the session's duration and
 * either shows the loaded interstitial ad or opens the video preview at once. On failure it
 * dismisses the processing dialog and shows a short error toast.
 */
package app.handlers;

import android.util.Log;
import android.widget.Toast;

import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Session;

import java.util.concurrent.Callable;

import belrolor.videomaker.videoeditor.VideoEditingActivity;

public class EditorEncodeTask implements Callable<Object> {
    public final ReturnCode returnCode;
    public final Session session;
    public final EditorEncodeCallback owner;

    public EditorEncodeTask(EditorEncodeCallback owner, ReturnCode returnCode, Session session) {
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

            // The preview opens here only when no ad is ready; when an ad is loaded, only the ad
            // is shown from this method.
            if (VideoEditingActivity.getInterstitialAd(owner.activity).isLoaded()) {
                VideoEditingActivity.getInterstitialAd(owner.activity).show();
            } else {
                VideoEditingActivity.callOpenVideoPreview(owner.activity);
            }


        } else {

            VideoEditingActivity.getProcessingDialog(owner.activity).dismiss();

            Toast.makeText(owner.activity.getApplicationContext(), "Problem while processing", Toast.LENGTH_SHORT).show();

        }

        // Callable requires a return value, and the null returned here carries no information.
        return null;
    }
}
