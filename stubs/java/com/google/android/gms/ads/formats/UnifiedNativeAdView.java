// Stand-in for Google Mobile Ads (AdMob) formats.UnifiedNativeAdView (not served): a FrameLayout
// inflated from XML that remembers which child shows the icon (the shared assets are kept by the
// NativeAdView base); the media view and the ad bound to it are not kept.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class UnifiedNativeAdView extends NativeAdView {
    private View iconView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView view) {
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setNativeAd(UnifiedNativeAd ad) {
    }
}
