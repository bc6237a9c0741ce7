/*
 * Reports progress as a current value, a maximum, and a float progress value.
 */
package k.b.callbacks;

public interface ProgressListener {
    void onProgress(int current, int max, float progress);
}
