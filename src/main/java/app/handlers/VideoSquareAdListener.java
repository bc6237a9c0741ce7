/*
 * When the interstitial ad closes, opens the result activity, the step VideoSquareEncodeTask takes
 * directly when no ad is loaded.
 */
package app.handlers;

import com.google.android.gms.ads.AdListener;

import belrolor.videomaker.videoeditor.VideoSquare;

public class VideoSquareAdListener extends AdListener {
    public final VideoSquare square;

    public VideoSquareAdListener(VideoSquare square) {
        this.square = square;
    }

    @Override
    public void onAdClosed() {
        square.openResultActivity();
    }
}
