/*
 * Single no-argument callback signalling that an operation has finished.
 */
package k.b.callbacks;

public interface FinishListener {
    void onFinished();
}
