/*
 * FFmpegKit log callback that discards every message, so runs given this listener produce no log
 * output through it.
 */
package app.editor;

import com.arthenica.ffmpegkit.Log;
import com.arthenica.ffmpegkit.LogCallback;

public class NoOpLogListener implements LogCallback {
  public final EditorClickListener owner;

  public NoOpLogListener(EditorClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void apply(Log message) {
  }
}
