/*
 * Opens the rotate screen's video preview when an ad closes, and sets previewOpened first so that
 * later close events do not open it again.
 */
package app.listeners;

import com.google.android.gms.ads.AdListener;

import belrolor.videomaker.newscreen.RotateVideo;

/**
 * Opens the preview once, after the ad is closed.
 */
public class RotateVideoAdListener extends AdListener{

    public final RotateVideo video;

    public RotateVideoAdListener(RotateVideo video) {
        this.video = video;
    }

    @Override
    public void onAdClosed() {
        if (!video.previewOpened) {
            video.previewOpened = true;
            RotateVideo.showVideoPreview(video);
        }
    }
}
