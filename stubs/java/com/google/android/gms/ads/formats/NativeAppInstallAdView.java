// Stand-in for Google Mobile Ads (AdMob) formats.NativeAppInstallAdView (not served): inflated
// from XML; adds the icon asset to NativeAdView and takes an app-install ad without keeping it.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class NativeAppInstallAdView extends NativeAdView {
    private View iconView;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setNativeAd(NativeAppInstallAd ad) {
    }
}
