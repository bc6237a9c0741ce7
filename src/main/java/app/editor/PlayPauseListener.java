/*
 * Toggles the compress screen's video on click. Pausing shows the play button. Otherwise playback
 * restarts through CompressOperation.startPlaybackFor and the button is hidden, so the button
 * shows while the video is stopped.
 */
package app.editor;

import android.view.View;

import belrolor.videomaker.CompressOperation;

public class PlayPauseListener implements View.OnClickListener {

  public final CompressOperation operation;

  public PlayPauseListener(CompressOperation operation) {
    this.operation = operation;
  }

  @Override
  public void onClick(View v) {
    if (CompressOperation.videoViewOf(operation).isPlaying()) {
      CompressOperation.videoViewOf(operation).pause();
      CompressOperation.playButtonOf(operation).setVisibility(View.VISIBLE);
    } else {
      CompressOperation.startPlaybackFor(operation);
      CompressOperation.playButtonOf(operation).setVisibility(View.INVISIBLE);
    }
  }
}
