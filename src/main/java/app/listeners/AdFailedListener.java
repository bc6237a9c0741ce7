/*
 * Ad listener bound to a PicstunActivity whose load-failure callback does nothing, so a failed ad
 * load leaves that screen as it was.
 */
package app.listeners;

import com.google.android.gms.ads.AdListener;

import belrolor.videomaker.newscreen.PicstunActivity;

public class AdFailedListener extends AdListener {
    public final PicstunActivity activity;

    public AdFailedListener(PicstunActivity picstunActivity) {
        this.activity = picstunActivity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
