// Stand-in for Google Mobile Ads (AdMob) AdListener (not served): ad events with empty bodies,
// overridden by the app's listeners.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
