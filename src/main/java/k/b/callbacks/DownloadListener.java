/*
 * Callbacks for a download's start, its success with the resulting URI, its cancellation, and its
 * error message.
 */
package k.b.callbacks;

import android.net.Uri;

public interface DownloadListener {
    void onStarted();

    void onSuccess(Uri uri);

    void onCancelled();

    void onError(String error);
}
