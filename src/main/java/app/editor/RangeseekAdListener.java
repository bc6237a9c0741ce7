/*
 * Opens the range-seek screen's result activity when its interstitial ad is closed; when no ad is
 * loaded, SuccessToastRunnable opens it directly instead.
 */
package app.editor;

import com.google.android.gms.ads.AdListener;

import belrolor.videomaker.TestActivityRangeseek;

public class RangeseekAdListener extends AdListener {
  public final TestActivityRangeseek activity;

  public RangeseekAdListener(TestActivityRangeseek activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onAdClosed() {
    activity.openResultActivity();
  }
}
