/*
 * Keeps the add-audio screen in step with a range seek bar whose values are milliseconds. Each
 * change updates both time labels, stores the range in whole seconds, seeks the audio to the new
 * start and pauses both players.
 */
package app.handlers;

import android.view.View;

import belrolor.videomaker.videoeditor.AddAudio;
import belrolor.videomaker.videoeditor.utils.RangeSeekBar;
import app.media.config.MediaFiles;

public class AddAudioRangeListener implements RangeSeekBar.OnRangeSeekBarChangeListener<Integer> {

    public final AddAudio audio;
    public final RangeSeekBar rangeSeekBar;

    public AddAudioRangeListener(AddAudio audio, RangeSeekBar seekBar) {
        this.audio = audio;
        this.rangeSeekBar = seekBar;
    }

    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
        AddAudio.getCurrentTimeView(audio).setText(MediaFiles.formatDuration(minValue));
        AddAudio.getDurationView(audio).setText(MediaFiles.formatDuration(maxValue));
        // Integer division drops the fraction, so 12345 ms becomes offset 12, while the seek below
        // still uses the exact 12345.
        AddAudio.setStartOffset(audio, minValue / 1000);
        AddAudio.setEndOffset(audio, maxValue / 1000);

        rangeSeekBar.setSelectedMinValue(minValue);
        rangeSeekBar.setSelectedMaxValue(maxValue);
        AddAudio.getMediaPlayer(audio).seekTo(minValue);

        // After any range change, the video and the audio are both left paused at the start of the
        // range, with the play button visible.
        AddAudio.getVideoView(audio).pause();
        AddAudio.getMediaPlayer(audio).pause();
        AddAudio.getPlayButton(audio).setVisibility(View.VISIBLE);


    }

}
