/*
 * Runs an FFmpeg command on whichever thread executes this task. It then posts the finished
 * session to the given Handler as a ProcessResultRunnable, so the result is handled on that
 * handler's thread.
 */
package app.editor;

import android.os.Handler;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;

import belrolor.videomaker.TestActivityRangeseek;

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
        // FFmpegKit.execute blocks until the command finishes.
        FFmpegSession result = FFmpegKit.execute(commands);
        handler.post(new ProcessResultRunnable(this, result));
    }
}
