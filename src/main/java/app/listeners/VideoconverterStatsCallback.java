/*
 * Saves every statistics update on the converter screen before calling its updateProgress, so the
 * screen already holds the latest statistics when the refresh runs.
 */
package app.listeners;

import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;

import belrolor.videomaker.newscreen.VideoconverterActivity;

/**
 * Updates encoding progress.
 */
public class VideoconverterStatsCallback implements StatisticsCallback {

    public final VideoconverterActivity activity;

    public VideoconverterStatsCallback(VideoconverterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apply(Statistics statistics) {

        activity.statistics = statistics;

        activity.updateProgress();
    }
}
