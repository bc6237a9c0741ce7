/*
 * Empties the converter screen's static pending-task queue, running each task in turn, then posts
 * itself again on the UI handler after 250 ms.
 */
package app.listeners;

import android.util.Log;

import java.util.concurrent.Callable;

import belrolor.videomaker.newscreen.VideoconverterActivity;

public final class VideoConverterQueueRunner implements Runnable {
    /**
     * <p>Runs the queued UI actions and schedules itself again.
     */
    @Override
    public void run() {
        Callable<Object> pendingTask;
        // Loops until poll returns null, so tasks queued meanwhile run in the same pass; an
        // exception from one task is logged and the next task still runs.
        do {
            pendingTask = (Callable<Object>) VideoconverterActivity.pendingTasks.poll();
            if (pendingTask != null) {
                try {
                    pendingTask.call();
                } catch (Exception e) {
                    Log.e("mobile-ffmpeg-test", "Running UI action received error.", e);
                }
            }
        } while (pendingTask != null);

        VideoconverterActivity.uiHandler.postDelayed(this, 250);
    }
}
