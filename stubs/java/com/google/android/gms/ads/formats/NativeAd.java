// Stand-in for Google Mobile Ads (AdMob) formats.NativeAd and NativeAd.Image (not served):
// the shape of an ad and its images; no ad is ever made here.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
