/*
 * Receives the result of a media scan, prints the scanned file's content Uri to standard output,
 * and stores that Uri in the ShareActivity's imageUri for later use.
 */
package app.editor;

import android.media.MediaScannerConnection;
import android.net.Uri;

import belrolor.videomaker.ShareActivity;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
  public final ShareActivity activity;

  public MediaScanListener(ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScanCompleted(String path, Uri uri) {
    System.out.println("------------------------------->"+uri);
    activity.imageUri = uri;
  }
}
