/*
 * Handles failure of the ad that loadDialogAd requested: it sets the manager's adLoaded to false
 * and calls loadDialogAd again.
 */
package promo.ads;

import com.google.android.gms.ads.AdListener;

public class DefaultAdListener extends AdListener {
    public final NativeAdManager manager;

    public DefaultAdListener(NativeAdManager nativeAdManager) {
        manager = nativeAdManager;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        NativeAdManager.setAdLoaded(manager, false);
        manager.loadDialogAd();

    }
}
