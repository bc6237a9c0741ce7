package app.editor;

import android.view.View;

import belrolor.videomaker.CompressOperation;

/**
 * Toggles playback. The play button is shown while paused and hidden while playing.
 */
public class TogglePlayListener implements View.OnClickListener {

  public final CompressOperation operation;

  public TogglePlayListener(CompressOperation operation) {
    this.operation = operation;
  }

  @Override
  public void onClick(View v) {
    if (CompressOperation.getVideoView(operation).isPlaying()) {
      CompressOperation.getVideoView(operation).pause();
      CompressOperation.getPlayButton(operation).setVisibility(View.VISIBLE);
    } else {
      CompressOperation.startPlaybackFor(operation);
      CompressOperation.getPlayButton(operation).setVisibility(View.INVISIBLE);
    }
  }
}
