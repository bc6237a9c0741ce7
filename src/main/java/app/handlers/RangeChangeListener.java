/*
 * Reacts to the trim range bar moving. It clears the processing flag and shows the new bounds both
 * as formatted times and as whole seconds. It logs the selected length and writes the bounds back
 * to the activity's range bar.
 */
package app.handlers;

import android.util.Log;
import android.widget.TextView;

import app.media.config.MediaFiles;
import belrolor.videomaker.videoeditor.TrimAudiononscope;
import belrolor.videomaker.videoeditor.utils.RangeSeekBar;

public class RangeChangeListener implements RangeSeekBar.OnRangeSeekBarChangeListener<Integer> {
    public final TrimAudiononscope trimActivity;

    public RangeChangeListener(TrimAudiononscope activity) {
        this.trimActivity = activity;
    }

    @Override 
    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
        // Clearing the flag makes ExtractAudioClickListener refuse confirmation until processing
        // is set again.
        TrimAudiononscope.setProcessing(this.trimActivity, false);
        TextView startText = TrimAudiononscope.getStartTimeText(this.trimActivity);
        startText.setText("" + MediaFiles.formatDuration(minValue.intValue()));
        TextView endText = TrimAudiononscope.getEndTimeText(this.trimActivity);
        endText.setText("" + MediaFiles.formatDuration(maxValue.intValue()));
        // Bounds are milliseconds, truncated to seconds: 12999 shows as 12.
        TrimAudiononscope.getStartSecondsText(this.trimActivity).setText("" + (minValue.intValue() / 1000));
        TrimAudiononscope.getEndSecondsText(this.trimActivity).setText("" + (maxValue.intValue() / 1000));
        // The logged length is in milliseconds, for example 30000 - 5000 gives 25000.
        Log.i("total value>>>>>>", "" + (maxValue.intValue() - minValue.intValue()));
        // The same values are written back to the bar held by the activity.
        TrimAudiononscope.getRangeSeekBar(this.trimActivity).setSelectedMinValue(minValue);
        TrimAudiononscope.getRangeSeekBar(this.trimActivity).setSelectedMaxValue(maxValue);
    }
}
