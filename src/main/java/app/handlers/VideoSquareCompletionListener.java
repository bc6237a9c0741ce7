/*
 * Shows the play button again when playback reaches its end; unlike AddAudioLoopListener, it does
 * not restart the player.
 */
package app.handlers;

import android.media.MediaPlayer;
import android.view.View;

import belrolor.videomaker.videoeditor.VideoSquare;

public class VideoSquareCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoSquare square;

    public VideoSquareCompletionListener(VideoSquare square) {
        this.square = square;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        square.playButton.setVisibility(View.VISIBLE);

    }
}
