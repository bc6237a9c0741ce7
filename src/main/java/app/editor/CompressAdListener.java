/*
 * Reacts to an interstitial ad closing by opening the compress preview for the stored operation,
 * then asking CompressOperation to refresh that operation's ad.
 */
package app.editor;

import com.google.android.gms.ads.AdListener;

import belrolor.videomaker.CompressOperation;

public class CompressAdListener extends AdListener {
  public final CompressOperation operation;

  public CompressAdListener(CompressOperation operation) {
    super();
    this.operation = operation;
  }

  @Override
  public void onAdClosed() {
    operation.openPreview();
    CompressOperation.refreshAdFor(operation);
  }

}
