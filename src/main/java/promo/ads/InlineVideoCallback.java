/*
 * Video lifecycle callback that populateAdView installs; onVideoEnd only calls the base
 * implementation, so nothing else happens when a video ends.
 */
package promo.ads;

import com.google.android.gms.ads.VideoController;

public class InlineVideoCallback extends VideoController.VideoLifecycleCallbacks {

    public final NativeAdManager manager;

    public InlineVideoCallback(NativeAdManager nativeAdManager) {
        manager = nativeAdManager;

    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
