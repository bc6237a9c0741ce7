package app.handlers;

import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;

import belrolor.videomaker.videoeditor.TrimAudiononscope;

public class TrimAudioSessionListener implements StatisticsCallback {

    public final TrimAudiononscope audio;

    public TrimAudioSessionListener(TrimAudiononscope audio) {
        this.audio = audio;
    }

    /**
     * Stores the latest value, then calls updateProgressText.
     */
    @Override
    public void apply(Statistics result) {
        TrimAudiononscope.setEncoder(audio, result);
        audio.updateProgressText();
    }
}
