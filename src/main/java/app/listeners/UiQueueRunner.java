/*
 * Drains the rotate screen's shared command queue on each run, then reposts itself on that
 * screen's handler after 250 ms.
 */
package app.listeners;

import android.util.Log;

import java.util.concurrent.Callable;

import belrolor.videomaker.newscreen.RotateVideo;

/**
 * Runs the queued UI actions and schedules itself again.
 */
public final class UiQueueRunner implements Runnable {
    @Override
    public void run() {
        Callable<Object> pendingTask;
        // Polls until the queue returns null, so tasks added during the drain also run in this
        // pass; a task that throws is logged and the rest still run.
        do {
            pendingTask = (Callable<Object>) RotateVideo.commandQueue.poll();
            if (pendingTask != null) {
                try {
                    pendingTask.call();
                } catch (Exception e) {
                    Log.e("TAG", "Running UI action received error.", e);
                }
            }
        } while (pendingTask != null);

        // The repost happens after every pass, even an empty one.
        RotateVideo.handler.postDelayed(this, 250);
    }
}
