/*
 * When run, it resets the share object's busy flag to false through setBusy, and holds nothing
 * else.
 */
package promo.ads;

import belrolor.facebook.android.VideoWithNativeAd;

public class ShareFlagResetRunnable implements Runnable {

    public final VideoWithNativeAd shareKit;

    public ShareFlagResetRunnable(VideoWithNativeAd videosharekit) {
        shareKit = videosharekit;

    }

    @Override
    public void run() {
        VideoWithNativeAd.setBusy(shareKit, false);
    }
}
