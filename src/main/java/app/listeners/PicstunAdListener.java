/*
 * When the ad is closed, calls the activity's static getFilterAd and then getFilterAdRequest
 * helpers, in that order, passing the activity to each.
 */
package app.listeners;

import com.google.android.gms.ads.AdListener;

import belrolor.videomaker.newscreen.PicstunActivity;

/**
 * Called when the ad is closed.
 */
public class PicstunAdListener extends AdListener {

    public final PicstunActivity activity;

    public PicstunAdListener(PicstunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        PicstunActivity.getFilterAd(activity);

        PicstunActivity.getFilterAdRequest(activity);
    }
}
