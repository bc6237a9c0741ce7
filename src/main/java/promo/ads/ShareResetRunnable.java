package promo.ads;

import belrolor.facebook.android.Videosharekit;

/**
 * When run, sets the share kit's busy flag back to false.
 */
public class ShareResetRunnable implements Runnable {

    public final Videosharekit shareKit;

    public ShareResetRunnable(Videosharekit videosharekit) {
        shareKit = videosharekit;

    }

    @Override
    public void run() {
        Videosharekit.setBusy(shareKit, false);
    }
}
