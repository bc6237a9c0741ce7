/*
 * Runs every task waiting in VideoSquare's static queue, logging and skipping any that throws. It
 * then posts itself on the static uiHandler to run again 250 ms later, so queued work keeps
 * running.
 */
package app.handlers;

import android.util.Log;

import java.util.concurrent.Callable;

import belrolor.videomaker.videoeditor.VideoSquare;

public final class VideoSquareUiPoster implements Runnable {
    @Override
    public void run() {

        Callable task;
        while ((task = VideoSquare.pendingTasks.poll()) != null) {
            try {
                task.call();
            } catch (Exception e) {
                Log.e("mobile-ffmpeg-test", "Running UI action received error.", e);
            }
        }
        VideoSquare.uiHandler.postDelayed(this, 250L);
    }
}
