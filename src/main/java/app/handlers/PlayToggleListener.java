/*
 * Play/pause toggle, the same as PlayPauseClickListener. It stops playback when the player is
 * playing; otherwise it calls prepareAudio and prints any IOException.
 */
package app.handlers;

import android.view.View;

import java.io.IOException;

import belrolor.videomaker.videoeditor.TrimAudiononscope;

public class PlayToggleListener implements View.OnClickListener {
    public final TrimAudiononscope trimActivity;

    public PlayToggleListener(TrimAudiononscope activity) {
        this.trimActivity = activity;
    }

    @Override
    public void onClick(View view) {
        if (TrimAudiononscope.getMediaPlayer(this.trimActivity).isPlaying()) {
            this.trimActivity.stopPlayback();
            return;
        }
        try {
            this.trimActivity.prepareAudio();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
