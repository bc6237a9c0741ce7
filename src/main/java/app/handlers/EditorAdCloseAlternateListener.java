/*
 * When the interstitial ad closes, hands control back to the editing activity through
 * callInitSecondInterstitial and does nothing else.
 */
package app.handlers;

import com.google.android.gms.ads.AdListener;

import belrolor.videomaker.videoeditor.VideoEditingActivity;

public class EditorAdCloseAlternateListener extends AdListener {
    public final VideoEditingActivity activity;

    public EditorAdCloseAlternateListener(VideoEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        VideoEditingActivity.callInitSecondInterstitial(activity);
    }
}
