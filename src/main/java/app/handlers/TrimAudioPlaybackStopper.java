/*
 * Pauses the trim screen's player and shows the play button, but only while the player is playing,
 * so running it on a paused player changes nothing.
 */
package app.handlers;

import android.view.View;

import belrolor.videomaker.videoeditor.TrimAudiononscope;

public class TrimAudioPlaybackStopper implements Runnable {
    public final TrimAudiononscope audio;

    public TrimAudioPlaybackStopper(TrimAudiononscope audio) {
        this.audio = audio;
    }

    @Override
    public void run() {
        if (TrimAudiononscope.getMediaPlayer(audio).isPlaying()) {
            TrimAudiononscope.getMediaPlayer(audio).pause();
            TrimAudiononscope.getPlayButton(audio).setVisibility(View.VISIBLE);
        }
    }
}
