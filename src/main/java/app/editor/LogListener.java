/*
 * Serves as the FFmpegKit log callback for the compress flow and writes each FFmpeg log message to
 * Android's debug log with an empty tag.
 */
package app.editor;

import android.util.Log;

import com.arthenica.ffmpegkit.LogCallback;

import belrolor.videomaker.CompressOperation;

public class LogListener implements LogCallback {
  public final CompressOperation operation;

  public LogListener(CompressOperation operation) {
    this.operation = operation;
  }

  @Override
  public void apply(com.arthenica.ffmpegkit.Log message) {
    Log.d("", message.getMessage());
  }
}
