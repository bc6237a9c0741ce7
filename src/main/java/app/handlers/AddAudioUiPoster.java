/*
 * Runs every task waiting in the add-audio screen's pendingTasks queue, then posts itself on the
 * same handler to run again 250 ms later, so queued work keeps being picked up in batches.
 */
package app.handlers;

import android.util.Log;

import java.util.concurrent.Callable;

import belrolor.videomaker.videoeditor.AddAudio;

public class AddAudioUiPoster implements Runnable {
    public final AddAudio addAudio;

    public AddAudioUiPoster(AddAudio addAudio) {
        this.addAudio = addAudio;
    }

    @Override
    public void run() {

        Callable task;
        while ((task = addAudio.pendingTasks.poll()) != null) {
            // A task that throws is logged and skipped, so the rest of the queue and the reposting
            // still happen.
            try {
                task.call();
            } catch (Exception e) {
                Log.e("mobile-ffmpeg-test", "Running UI action received error.", e);
            }
        }
        addAudio.handler.postDelayed(this, 250L);
    }
}
