package app.handlers;

/**
 * Callback with a single method that reports progress as a plain int.
 */
public interface ProgressCallback {
    void onProgress(int progress);
}
