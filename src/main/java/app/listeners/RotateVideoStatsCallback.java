/*
 * Stores each FFmpegKit statistics update on the rotate screen, then asks that screen to refresh
 * its progress.
 */
package app.listeners;

import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;

import belrolor.videomaker.newscreen.RotateVideo;

/**
 * Updates encoding progress.
 */
public class RotateVideoStatsCallback implements StatisticsCallback {

    public final RotateVideo video;

    public RotateVideoStatsCallback(RotateVideo video) {
        this.video = video;
    }

    @Override
    public void apply(Statistics statistics) {
        // The statistics are set before the refresh call, so a refresh that reads them sees this
        // update.
        RotateVideo.setStatistics(video, statistics);

        video.updateProgress();
    }
}
