/*
 * Runs every callable waiting in TrimAudiononscope's static queue, logging and skipping any that
 * throws. It then posts itself on the static uiHandler to run again 250 ms later, so queued work
 * keeps being picked up.
 */
package app.handlers;

import android.util.Log;

import java.util.concurrent.Callable;

import belrolor.videomaker.videoeditor.TrimAudiononscope;

public final class TrimAudioUiPoster implements Runnable {

    @Override
    public void run() {

        Callable task;
        while ((task = TrimAudiononscope.pendingCallables.poll()) != null) {
            try {
                task.call();
            } catch (Exception e) {
                Log.e("TAG", "Running UI action received error.", e);
            }
        }
        TrimAudiononscope.uiHandler.postDelayed(this, 250L);
    }
}
