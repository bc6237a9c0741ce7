/*
 * Opens the VideoconverteryNew screen's result screen whenever an ad is closed.
 */
package app.listeners;

import com.google.android.gms.ads.AdListener;

import belrolor.videomaker.newscreen.VideoconverteryNew;

public class VideoconverteryNewAdListener extends AdListener{

    public final VideoconverteryNew activity;

    public VideoconverteryNewAdListener(VideoconverteryNew activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.openResultScreen();
    }
}
