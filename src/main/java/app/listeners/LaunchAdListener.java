/*
 * Interstitial listener for the launch screen that shows a loaded ad right away. Closing the ad
 * and a failed load both hide the loading layout and then go on to read the FCM extras.
 */
package app.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import belrolor.videomaker.newscreen.LaunchActivity;

public class LaunchAdListener extends AdListener {
    public final LaunchActivity activity;

    public LaunchAdListener(LaunchActivity launchActivity) {
        this.activity = launchActivity;
    }

    @Override
    public void onAdClosed() {
        LaunchActivity.getAdLoadingLayout(this.activity).setVisibility(View.GONE);
        this.activity.readFcmExtras();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        LaunchActivity.getAdLoadingLayout(this.activity).setVisibility(View.GONE);
        this.activity.readFcmExtras();
    }

    @Override
    public void onAdLoaded() {
        try {
            // Checks for null and for isLoaded before calling show. Any exception is printed and
            // swallowed, so this callback never throws.
            if (LaunchActivity.getInterstitialAd(this.activity) != null && LaunchActivity.getInterstitialAd(this.activity).isLoaded()) {
                LaunchActivity.getInterstitialAd(this.activity).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
