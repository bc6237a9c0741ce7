/*
 * Calls the manager's loadAd again whenever the ad that loadAd requested fails to load.
 */
package promo.ads;

import com.google.android.gms.ads.AdListener;

public class DialogAdListener extends AdListener {

    public final NativeAdManager manager;

    public DialogAdListener(NativeAdManager m) {
        manager = m;

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        manager.loadAd();
    }
}
