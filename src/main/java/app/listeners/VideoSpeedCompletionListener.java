/*
 * On playback completion, makes both the speed screen's video view and its play icon visible.
 */
package app.listeners;

import android.media.MediaPlayer;
import android.view.View;

import belrolor.videomaker.newscreen.VideoSpeedActivity;

/**
 * Shows the video view and the play icon when playback ends.
 */
public class VideoSpeedCompletionListener implements MediaPlayer.OnCompletionListener {

    public final VideoSpeedActivity activity;

    public VideoSpeedCompletionListener(VideoSpeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // Both views are set visible, whatever state they were in before playback finished.
        activity.videoView.setVisibility(View.VISIBLE);

        activity.playIcon.setVisibility(View.VISIBLE);
    }
}
