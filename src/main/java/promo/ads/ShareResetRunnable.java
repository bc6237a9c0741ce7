/*
 * When run, it sets the share object's busy flag back to false with setBusy, and keeps only that
 * one reference.
 */
package promo.ads;

import belrolor.facebook.android.VideoWithNativeAd;

public class ShareResetRunnable implements Runnable {

    public final VideoWithNativeAd shareKit;

    public ShareResetRunnable(VideoWithNativeAd videosharekit) {
        shareKit = videosharekit;

    }

    @Override
    public void run() {
        VideoWithNativeAd.setBusy(shareKit, false);
    }
}
