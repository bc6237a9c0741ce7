/*
 * When the interstitial ad closes, finishes the trim through completeResult, the step
 * TrimAudioEncodeTask takes directly when no ad is loaded.
 */
package app.handlers;

import com.google.android.gms.ads.AdListener;

import belrolor.videomaker.videoeditor.TrimAudiononscope;

public class TrimAudioAdListener extends AdListener {
    public final TrimAudiononscope audio;

    public TrimAudioAdListener(TrimAudiononscope audio) {
        this.audio = audio;
    }

    @Override
    public void onAdClosed() {
        TrimAudiononscope.completeResult(audio);
    }
}
