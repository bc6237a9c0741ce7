/*
 * Stores each statistics update from a trim run on the activity, then asks it to refresh its
 * progress text; storing comes first, so the refresh reads the newest values.
 */
package app.handlers;

import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;

import belrolor.videomaker.videoeditor.TrimAudiononscope;

public class TrimAudioStatsCallback implements StatisticsCallback {

    public final TrimAudiononscope audio;

    public TrimAudioStatsCallback(TrimAudiononscope audio) {
        this.audio = audio;
    }

    @Override
    public void apply(Statistics statistics) {
        TrimAudiononscope.setEncodingProgress(audio, statistics);
        audio.updateProgressText();
    }
}
