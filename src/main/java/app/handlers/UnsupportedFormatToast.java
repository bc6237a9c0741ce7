/*
 * Runnable that shows a short "Image format not supported.." toast through the activity's
 * application context.
 */
package app.handlers;

import android.widget.Toast;

import belrolor.videomaker.videoeditor.VideoEditingActivity;

public class UnsupportedFormatToast implements Runnable {
    public final VideoEditingActivity activity;

    public UnsupportedFormatToast(VideoEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity.getApplicationContext(), "Image format not supported..", Toast.LENGTH_SHORT).show();
    }
}
