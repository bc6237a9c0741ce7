/*
 * Handles the end of a compress encode as a deferred task, queued by EncodeSuccessListener with
 * the run's return code and session. On success it logs the session duration, then shows the
 * operation's interstitial if one is loaded or opens the preview directly. On failure it dismisses
 * the progress dialog and shows a short error toast.
 */
package app.editor;

import android.util.Log;
import android.widget.Toast;

import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Session;

import java.util.concurrent.Callable;

import belrolor.videomaker.CompressOperation;

public class EncodeCompletionTask implements Callable<Object> {

  public final ReturnCode returnCode;
  public final Session session;
  public final EncodeSuccessListener owner;

  public EncodeCompletionTask(EncodeSuccessListener owner, ReturnCode returnCode, Session session) {
    this.owner = owner;
    this.returnCode = returnCode;
    this.session = session;
  }

  @Override
  public Object call() {
    if (ReturnCode.isSuccess(returnCode)) {
      Log.d("mobile-ffmpeg-test", String.format("Encode completed successfully in %d milliseconds; playing video.", session.getDuration()));
      // The preview is not opened on this branch; an ad listener such as CompressAdListener opens
      // it when the ad closes.
      if (CompressOperation.interstitialAdOf(owner.operation).isLoaded()) {
        CompressOperation.interstitialAdOf(owner.operation).show();
      } else {
        owner.operation.openPreview();
      }
    } else {
      CompressOperation.progressDialogOf(owner.operation).dismiss();
      Toast.makeText(owner.operation.getApplicationContext(), "Problem while processing", Toast.LENGTH_SHORT).show();
    }
    // The task produces no value; returning null meets the Callable contract.
    return null;
  }
}
