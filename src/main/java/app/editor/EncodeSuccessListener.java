/*
 * Acts as the FFmpegKit completion callback for the compress flow. It dismisses progress at once,
 * then queues an EncodeCompletionTask carrying the return code and session, so the rest of the
 * result handling runs later from CompressOperation's task queue.
 */
package app.editor;

import com.arthenica.ffmpegkit.ExecuteCallback;
import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Session;

import belrolor.videomaker.CompressOperation;

public class EncodeSuccessListener implements ExecuteCallback {
  public final CompressOperation operation;

  public EncodeSuccessListener(CompressOperation operation) {
    this.operation = operation;
  }

  @Override
  public void apply(Session session) {
    ReturnCode returnCode = session.getReturnCode();
    operation.dismissProgress();
    CompressOperation.enqueueTask(new EncodeCompletionTask(this, returnCode, session));

  }
}
