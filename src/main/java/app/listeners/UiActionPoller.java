/*
 * Drains the Picstun activity's shared queue of main-thread tasks, one callable at a time, on the
 * poll handler's thread.
 */
package app.listeners;

import android.util.Log;

import java.util.concurrent.Callable;

import belrolor.videomaker.newscreen.PicstunActivity;

public final class UiActionPoller implements Runnable {
    // Runs every queued UI action, then reschedules itself.
    @Override
    public void run() {
        Callable callable;
        do {
            callable = PicstunActivity.mainThreadTasks.poll();
            if (callable != null) {
                // An exception from one task is logged and the loop goes on, so one failing task
                // does not block the ones after it.
                try {
                    callable.call();
                } catch (Exception e) {
                    Log.e("", "Running UI action received error.", e);

                }
            }
        } while (callable != null);
        // The repost keeps polling alive; a task queued meanwhile waits at most about 250 ms.
        PicstunActivity.pollHandler.postDelayed(this, 250);
    }
}
