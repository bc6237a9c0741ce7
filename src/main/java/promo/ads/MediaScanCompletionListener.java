/*
 * Takes the media scanner's result for a file and stores the reported Uri in the share object's
 * contentUri field. The path argument is not used.
 */
package promo.ads;

import android.media.MediaScannerConnection;
import android.net.Uri;

import belrolor.facebook.android.VideoWithNativeAd;

public class MediaScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {

    public final VideoWithNativeAd shareKit;

    public MediaScanCompletionListener(VideoWithNativeAd videosharekit) {
        shareKit = videosharekit;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // If the scan fails, the scanner passes a null Uri, and that null is stored as is.
        shareKit.contentUri = uri;
    }
}
