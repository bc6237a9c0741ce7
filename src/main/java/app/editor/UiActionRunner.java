/*
 * Drains CompressOperation.pendingTasks, calling each queued Callable in turn. It logs any
 * exception without rethrowing it, so one failing task does not stop the rest.
 */
package app.editor;

import android.util.Log;

import java.util.concurrent.Callable;

import belrolor.videomaker.CompressOperation;

public final class UiActionRunner implements Runnable {
    @Override
    public void run() {
        while (true) {
            // poll removes the task before it runs, so a task that throws is not retried.
            final Callable<Object> pendingTask = CompressOperation.pendingTasks.poll();

            if (pendingTask == null) {
                break;
            }

            try{
                pendingTask.call();
            } catch (Exception e){
                Log.e("mobile-ffmpeg-test", "Running UI action received error.", e);
            }
        }

        // Reposts itself on uiHandler after every drain, so the queue is checked about four times
        // a second for as long as the loop keeps running.
        CompressOperation.uiHandler.postDelayed(this, 250L);
    }

}
