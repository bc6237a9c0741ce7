/*
 * Runnable that shows a short "Unsupported file." toast on the launch activity, with the same body
 * as UnsupportedFileToast.
 */
package app.listeners;

import android.widget.Toast;

import belrolor.videomaker.newscreen.LaunchActivity;

public class UnsupportedFileNotice implements Runnable {
    public final LaunchActivity activity;

    public UnsupportedFileNotice(LaunchActivity launchActivity) {
        this.activity = launchActivity;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, "Unsupported file.", Toast.LENGTH_SHORT).show();
    }
}
