/*
 * Ad listener for the Picstun screen that starts the result activity once the ad is closed, so the
 * result comes after the ad.
 */
package app.listeners;

import com.google.android.gms.ads.AdListener;

import belrolor.videomaker.newscreen.PicstunActivity;

public class PicstunAdClosedListener extends AdListener {
    public final PicstunActivity activity;

    public PicstunAdClosedListener(PicstunActivity picstunActivity) {
        this.activity = picstunActivity;
    }

    @Override
    public void onAdClosed() {
        PicstunActivity.runStartResultActivity(this.activity);
    }
}
