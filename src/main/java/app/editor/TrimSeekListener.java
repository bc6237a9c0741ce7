/*
 * Keeps the trim screen in step with its range seek bar. Each change clears the trimming flag,
 * writes both ends as formatted durations and as whole seconds, logs the span, and sets the same
 * values back on the bar.
 */
package app.editor;

import android.util.Log;
import android.widget.TextView;

import app.media.config.MediaFiles;
import belrolor.videomaker.TrimAudio;
import belrolor.videomaker.videoeditor.utils.RangeSeekBar;

public class TrimSeekListener implements RangeSeekBar.OnRangeSeekBarChangeListener<Integer>  {
    public final TrimAudio trimAudio;

    public TrimSeekListener(TrimAudio trimAudio) {this.trimAudio = trimAudio;}

    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
        TrimAudio.setTrimming(trimAudio, false);
        TextView startTimeEdit = TrimAudio.getStartTimeEdit(trimAudio);
        TrimAudio.getMediaFiles(trimAudio);
        startTimeEdit.setText(""+ MediaFiles.formatDuration(minValue));
        TextView endTimeEdit = TrimAudio.getEndTimeEdit(trimAudio);
        TrimAudio.getMediaFiles(trimAudio);
        endTimeEdit.setText(""+MediaFiles.formatDuration(maxValue));

        // Integer division by 1000 truncates, so 65500 shows as "65". The boxed Integer values are
        // unboxed here, so a null would throw.
        TrimAudio.getStartTimeLabel(trimAudio).setText(""+minValue / 1000);
        TrimAudio.getEndTimeLabel(trimAudio).setText(""+ maxValue / 1000);
        Log.i("total value>>>>>>",""+ (maxValue - minValue));

        // The bar is updated with the very values it just reported, which keeps its selected range
        // equal to the labels.
        TrimAudio.getRangeSeekBar(trimAudio).setSelectedMinValue(minValue);
        TrimAudio.getRangeSeekBar(trimAudio).setSelectedMaxValue(maxValue);
    }
}
