package app.listeners;

import belrolor.videomaker.newscreen.VideoSpeedActivity;

/**
 * Stores each statistics sample first, then asks the activity to update encoding progress.
 */
public class VideoSpeedStatsCallback implements c.d.a.x {

    public final VideoSpeedActivity activity;

    public VideoSpeedStatsCallback(VideoSpeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.d.a.w statistics) {

        activity.progressSource = statistics;

        activity.updateEncodingProgress();
    }
}
