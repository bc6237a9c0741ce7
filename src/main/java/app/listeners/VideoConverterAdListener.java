/*
 * Opens the converter's preview activity when an ad is closed; the encode task skips that step
 * itself when it shows an ad.
 */
package app.listeners;

import com.google.android.gms.ads.AdListener;

import belrolor.videomaker.newscreen.VideoconverterActivity;

public class VideoConverterAdListener extends AdListener{

    public final VideoconverterActivity activity;

    public VideoConverterAdListener(VideoconverterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.openPreviewActivity();
    }
}
