/*
 * When run, it clears the video object's clicked flag by calling setClicked with false, and keeps
 * only that reference.
 */
package promo.ads;

import belrolor.facebook.android.VideoWithNativeAd;

public class VideoAdResetRunnable implements Runnable {

    public final VideoWithNativeAd videoAd;

    public VideoAdResetRunnable(VideoWithNativeAd videoWithNativeAd) {
        videoAd = videoWithNativeAd;

    }

    @Override
    public void run() {
        VideoWithNativeAd.setClicked(videoAd, false);
    }
}
