/*
 * Drains VideoEditingActivity's static callable queue until poll returns null, then reposts itself
 * on mainHandler after 250 ms. Once started, it keeps polling every quarter second.
 */
package app.handlers;

import android.util.Log;

import java.util.concurrent.Callable;

import belrolor.videomaker.videoeditor.VideoEditingActivity;

public final class UiQueueRunner implements Runnable {
    @Override
    public void run() {
        Callable<?> task;
        do {
            task = VideoEditingActivity.callableQueue.poll();
            if (task != null) {
                try {
                    // A failing task is logged, and the loop moves on to the next one.
                    task.call();
                } catch (Exception e) {
                    Log.e("TAG", "Running UI action received error.", e);
                }
            }
        } while (task != null);
        VideoEditingActivity.mainHandler.postDelayed(this, 250);
    }
}
