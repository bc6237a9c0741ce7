/*
 * Posted to the UI thread by EncodeResultListener when an encode fails; it shows a long error
 * toast using the application context of the owner's activity.
 */
package app.editor;

import android.widget.Toast;

public class EncodeErrorRunnable implements Runnable {
  public final EncodeResultListener parent;

  public EncodeErrorRunnable(EncodeResultListener parent) {
    this.parent = parent;
  }

  @Override
  public void run() {
    Toast.makeText(parent.owner.activity.getApplicationContext(), "Problem While Encoding", Toast.LENGTH_LONG).show();
  }
}
