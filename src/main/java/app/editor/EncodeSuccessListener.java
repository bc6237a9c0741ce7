package app.editor;

import belrolor.videomaker.CompressOperation;

/**
 * Hands the result to the task queue instead of acting here, so the follow-up runs when the queue
 * is drained.
 */
public class EncodeSuccessListener implements c.d.a.d_2 {
  public final CompressOperation operation;

  public EncodeSuccessListener(CompressOperation operation) {
    this.operation = operation;
  }

  @Override
  public void a(c.d.a.u result) {
    c.d.a.t session = result.e();
    operation.dismissProgress();
    CompressOperation.enqueueTask(new EncodeCompletionTask(this, session, result));

  }
}
