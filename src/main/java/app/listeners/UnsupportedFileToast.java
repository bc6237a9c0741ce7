/*
 * Runnable that shows a short "Unsupported file." toast on the launch activity, with the same body
 * as UnsupportedFileNotice.
 */
package app.listeners;

import android.widget.Toast;

import belrolor.videomaker.newscreen.LaunchActivity;

public class UnsupportedFileToast implements Runnable {
    public final LaunchActivity activity;

    public UnsupportedFileToast(LaunchActivity launchActivity) {
        this.activity = launchActivity;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, "Unsupported file.", Toast.LENGTH_SHORT).show();
    }
}
