/*
 * Stores each FFmpegKit statistics update in the speed screen's statistics field, then calls its
 * encoding progress refresh.
 */
package app.listeners;

import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;

import belrolor.videomaker.newscreen.VideoSpeedActivity;

public class VideoSpeedStatsCallback implements StatisticsCallback {

    public final VideoSpeedActivity activity;

    public VideoSpeedStatsCallback(VideoSpeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apply(Statistics statistics) {

        // Assigned before the refresh, so a refresh that reads the field sees this update.
        activity.statistics = statistics;

        activity.updateEncodingProgress();
    }
}
