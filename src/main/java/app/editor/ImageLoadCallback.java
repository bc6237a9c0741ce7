/*
 * Picasso callback attached to each thumbnail load in VideoThumbAdapter; it only logs success or
 * failure under a fixed tag, while the error drawable comes from the request itself.
 */
package app.editor;

import android.util.Log;

public class ImageLoadCallback implements com.squareup.picasso.Callback {
  public final VideoThumbAdapter adapter;

  public ImageLoadCallback(VideoThumbAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onError() {
    Log.d("PicassoTest", "Failure");
  }

  @Override
  public void onSuccess() {
    Log.d("PicassoTest", "Success");
  }

}
