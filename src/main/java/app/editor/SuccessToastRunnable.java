/*
 * Runs on the UI thread after a successful encode outside cut mode. It shows a long success toast,
 * then shows the loaded interstitial if there is one, or else opens the result activity at once.
 */
package app.editor;

import android.widget.Toast;

import belrolor.videomaker.TestActivityRangeseek;

public class SuccessToastRunnable implements Runnable {
  public final EncodeResultListener parent;

  public SuccessToastRunnable(EncodeResultListener parent) {
    this.parent = parent;
  }

  @Override
  public void run() {
    Toast.makeText(parent.owner.activity.getApplicationContext(), "SUCESS", Toast.LENGTH_LONG).show();
    if (parent.owner.activity.interstitialAd.isLoaded()) {
      parent.owner.activity.interstitialAd.show();
    } else {
      parent.owner.activity.openResultActivity();
    }
  }
}
