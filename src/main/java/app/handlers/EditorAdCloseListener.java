/*
 * When the interstitial ad closes, opens the video preview, which is the step EditorEncodeTask
 * takes directly when no ad is loaded.
 */
package app.handlers;

import com.google.android.gms.ads.AdListener;

import belrolor.videomaker.videoeditor.VideoEditingActivity;

public class EditorAdCloseListener extends AdListener {
    public final VideoEditingActivity activity;

    public EditorAdCloseListener(VideoEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        VideoEditingActivity.callOpenVideoPreview(activity);
    }
}
