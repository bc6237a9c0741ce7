/*
 * Runs on the handler's thread after a synchronous FFmpeg run. On a successful return code it
 * shows the interstitial ad if one is loaded, or else opens the result activity, then toasts
 * success and dismisses the progress dialog. Any other return code dismisses the dialog and toasts
 * a processing error.
 */
package app.editor;

import android.widget.Toast;

import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.ReturnCode;

import belrolor.videomaker.TestActivityRangeseek;

public class ProcessResultRunnable implements Runnable {

    public final FFmpegSession result;
    public final CommandRunnable owner;

    public ProcessResultRunnable(CommandRunnable owner, FFmpegSession result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (ReturnCode.isSuccess(result.getReturnCode())) {
            if (owner.activity.interstitialAd.isLoaded()) {
                owner.activity.interstitialAd.show();
            } else {
                owner.activity.openResultActivity();
            }
            Toast.makeText(owner.activity.getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
            owner.activity.progressDialog.dismiss();
        } else {
            owner.activity.progressDialog.dismiss();
            Toast.makeText(owner.activity.getApplicationContext(), "Problem while processing", Toast.LENGTH_SHORT).show();
        }
    }
}
