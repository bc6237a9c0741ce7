/*
 * Play/pause toggle for the trim screen. If the activity's player is playing, it stops playback.
 * Otherwise it calls prepareAudio, and an IOException from that call is only printed.
 */
package app.handlers;

import android.view.View;

import java.io.IOException;

import belrolor.videomaker.videoeditor.TrimAudiononscope;

public class PlayPauseClickListener implements View.OnClickListener {
    public final TrimAudiononscope trimActivity;

    public PlayPauseClickListener(TrimAudiononscope activity) {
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
