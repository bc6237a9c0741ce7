package app.listeners;

import belrolor.videomaker.newscreen.RotateVideo;

/**
 * Updates encoding progress.
 */
public class RotateVideoStatsCallback implements c.d.a.x {

    public final RotateVideo video;

    public RotateVideoStatsCallback(RotateVideo video) {
        this.video = video;
    }

    @Override
    public void a(c.d.a.w statistics) {
        // Statistics are stored first so that updateProgress, called next, sees this latest
        // sample.
        RotateVideo.setEncoder(video, statistics);

        video.updateProgress();
    }
}
