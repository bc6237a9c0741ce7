package app.listeners;

import belrolor.videomaker.newscreen.VideoconverterActivity;

/**
 * Updates encoding progress.
 */
public class VideoconverterStatsCallback implements c.d.a.x {

    public final VideoconverterActivity activity;

    public VideoconverterStatsCallback(VideoconverterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.d.a.w statistics) {

        // The statistics are stored before updateProgress runs, so it reads this latest sample.
        activity.encoder = statistics;

        activity.updateProgress();
    }
}
