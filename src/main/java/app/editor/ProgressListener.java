package app.editor;

import belrolor.videomaker.CompressOperation;

/**
 * Stores the latest result before updating, so the update reads the newest values.
 */
public class ProgressListener implements c.d.a.x {
  public final CompressOperation operation;

  public ProgressListener(CompressOperation operation) {
    this.operation = operation;
  }

  @Override
  public void a(c.d.a.w result) {
    CompressOperation.setEncodeTask(operation, result);
    operation.updateEncodingProgress();
  }
}
