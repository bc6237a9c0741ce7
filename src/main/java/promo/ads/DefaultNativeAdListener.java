/*
 * Receives the ad from the request loadDialogAd made. It sets adLoaded to true and stores the ad
 * in the manager, so a later populateDialog call has an ad to bind.
 */
package promo.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class DefaultNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final NativeAdManager manager;

    public DefaultNativeAdListener(NativeAdManager nativeAdManager) {
        manager = nativeAdManager;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        NativeAdManager.setAdLoaded(manager, true);
        NativeAdManager.setNativeAd(manager, unifiedNativeAd);
    }
}
