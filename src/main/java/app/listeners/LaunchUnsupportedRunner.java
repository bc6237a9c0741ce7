/*
 * When run, shows a short "Unsupported file." toast with the launch activity as context; as a
 * Runnable, the toast can be posted rather than called inline.
 */
package app.listeners;

import android.widget.Toast;

import belrolor.videomaker.newscreen.LaunchActivity;

/**
 * Shows the unsupported file message.
 */
public class LaunchUnsupportedRunner implements Runnable {

    public final LaunchActivity activity;

    public LaunchUnsupportedRunner(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "Unsupported file.", Toast.LENGTH_SHORT).show();
    }
}
