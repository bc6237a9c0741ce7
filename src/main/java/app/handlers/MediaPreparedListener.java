/*
 * Runs once the player is prepared. It sets the selected range from the current position to the
 * full duration and shows both ends as formatted times and as whole seconds. If the seek bar is
 * ready, it builds the range bar for that span. It then starts playback and the animation.
 */
package app.handlers;

import android.media.MediaPlayer;
import android.widget.TextView;

import app.media.config.MediaFiles;
import belrolor.videomaker.videoeditor.TrimAudiononscope;

public class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    public final TrimAudiononscope trimActivity;

    public MediaPreparedListener(TrimAudiononscope activity) {
        this.trimActivity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Two fresh TextViews are created on each prepare and are not added to any layout here, so
        // the seconds text set below stays on them alone.
        TrimAudiononscope.setStartSecondsText(this.trimActivity, new TextView(TrimAudiononscope.getContext(this.trimActivity)));
        TrimAudiononscope.setEndSecondsText(this.trimActivity, new TextView(TrimAudiononscope.getContext(this.trimActivity)));
        TrimAudiononscope.setRangeStart(this.trimActivity, mp.getCurrentPosition());
        // The duration is in milliseconds and becomes the end of the range.
        TrimAudiononscope.setRangeEnd(this.trimActivity, mp.getDuration());
        TrimAudiononscope.getStartTimeText(this.trimActivity).setText("" + MediaFiles.formatDuration(TrimAudiononscope.getRangeStart(this.trimActivity)));
        TrimAudiononscope.getEndTimeText(this.trimActivity).setText("" + MediaFiles.formatDuration(TrimAudiononscope.getRangeEnd(this.trimActivity)));
        TrimAudiononscope.getStartSecondsText(this.trimActivity).setText("" + (TrimAudiononscope.getRangeStart(this.trimActivity) / 1000));
        // Whole seconds come from truncating division: 65432 ms shows as 65.
        TrimAudiononscope.getEndSecondsText(this.trimActivity).setText("" + (TrimAudiononscope.getRangeEnd(this.trimActivity) / 1000));
        // The range bar is set up only when the activity has marked its seek bar ready; otherwise
        // the bar is left unchanged.
        if (this.trimActivity.seekBarReady) {
            TrimAudiononscope.setupRangeBarOf(this.trimActivity, TrimAudiononscope.getRangeStart(this.trimActivity), TrimAudiononscope.getRangeEnd(this.trimActivity));
        }
        // This starts the player held by the activity, not the mp argument.
        TrimAudiononscope.getMediaPlayer(this.trimActivity).start();
        this.trimActivity.animationDrawable.start();
    }
}
