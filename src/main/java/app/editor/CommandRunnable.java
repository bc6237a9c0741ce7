package app.editor;

import android.os.Handler;

import belrolor.videomaker.TestActivityRangeseek;

/**
 * Runs the command synchronously on whatever thread executes this runnable. The result is then
 * posted to handler, so UI work happens on that handler's looper.
 */
public class CommandRunnable implements Runnable {

    public final TestActivityRangeseek activity;
    public final Handler handler;
    public final String[] commands;

    public CommandRunnable(TestActivityRangeseek activity, String[] commands, Handler handler) {
        this.activity = activity;
        this.commands = commands;
        this.handler = handler;
    }

    @Override
    public void run() {
        c.d.a.h_2 result = c.d.a.e_2.b(commands);
        handler.post(new ProcessResultRunnable(this, result));
    }
}
