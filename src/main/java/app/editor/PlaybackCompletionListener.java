/*
 * When the compress preview video plays to the end, shows the play button again so the user can
 * restart it; the video itself is not reset here.
 */
package app.editor;

import android.media.MediaPlayer;
import android.view.View;

import belrolor.videomaker.CompressOperation;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

  public final CompressOperation operation;

  public PlaybackCompletionListener(CompressOperation operation) {
    this.operation = operation;
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    CompressOperation.playButtonOf(operation).setVisibility(View.VISIBLE);
  }
}
