/*
 * Video lifecycle callback that populateDialogAdView installs; onVideoEnd only calls the base
 * implementation, so a dialog video ending triggers nothing more.
 */
package promo.ads;

import com.google.android.gms.ads.VideoController;

public class PopupVideoCallback extends VideoController.VideoLifecycleCallbacks {

    public final NativeAdManager manager;

    public PopupVideoCallback(NativeAdManager nativeAdManager) {
        manager = nativeAdManager;

    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
