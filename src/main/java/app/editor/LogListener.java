package app.editor;

import android.util.Log;

import belrolor.videomaker.CompressOperation;

/**
 * Logs every message under an empty tag.
 */
public class LogListener implements c.d.a.m_2 {
  public final CompressOperation operation;

  public LogListener(CompressOperation operation) {
    this.operation = operation;
  }

  @Override
  public void a(c.d.a.l_2 message) {
    Log.d("", message.a());
  }
}
