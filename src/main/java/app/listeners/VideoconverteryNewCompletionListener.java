/*
 * Shows the VideoconverteryNew screen's play button again each time media playback completes.
 */
package app.listeners;

import android.media.MediaPlayer;
import android.view.View;

import belrolor.videomaker.newscreen.VideoconverteryNew;

public class VideoconverteryNewCompletionListener implements MediaPlayer.OnCompletionListener {

    public final VideoconverteryNew activity;

    public VideoconverteryNewCompletionListener(VideoconverteryNew activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        activity.playButton.setVisibility(View.VISIBLE);

    }
}
