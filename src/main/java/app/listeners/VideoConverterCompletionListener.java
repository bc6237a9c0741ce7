/*
 * Makes the converter screen's play button visible whenever the media player reports that playback
 * has finished.
 */
package app.listeners;

import android.media.MediaPlayer;
import android.view.View;

import belrolor.videomaker.newscreen.VideoconverterActivity;

/**
 * Shows the play button when playback ends.
 */
public class VideoConverterCompletionListener implements MediaPlayer.OnCompletionListener {

    public final VideoconverterActivity activity;

    public VideoConverterCompletionListener(VideoconverterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        activity.playButton.setVisibility(View.VISIBLE);
    }
}
