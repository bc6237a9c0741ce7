/*
 * Shows a successful loadAd result inline. It inflates the ad_unified layout with the manager's
 * context and lets populateAdView bind the ad's assets. It then makes the manager's container
 * visible, gives it a rounded white background and appends the view.
 */
package promo.ads;

import android.view.LayoutInflater;
import android.view.View;

import com.facebook.android.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class DialogNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener{
    public final NativeAdManager manager;

    public DialogNativeAdListener(NativeAdManager manager) {
        this.manager = manager;

    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Relies on a manager built with the container constructor, because the other constructor
        // leaves the container null.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(NativeAdManager.getContext(manager))
                .inflate(R.layout.ad_unified,null);
        manager.populateAdView(unifiedNativeAd,adView);
        NativeAdManager.getContainer(manager).setVisibility(View.VISIBLE);
        NativeAdManager.getContainer(manager).setBackgroundResource(R.drawable.shape_roundedwhite);
        NativeAdManager.getContainer(manager).addView(adView);
    }
}
