package app.editor;

import android.util.Log;

/**
 * Only logs whether the thumbnail load succeeded or failed.
 */
public class ImageLoadCallback implements c.o.a.l_2 {
  public final VideoThumbAdapter adapter;

  public ImageLoadCallback(VideoThumbAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void a() {
    Log.d("PicassoTest", "Failure");
  }

  @Override
  public void onSuccess() {
    Log.d("PicassoTest", "Success");
  }

}
