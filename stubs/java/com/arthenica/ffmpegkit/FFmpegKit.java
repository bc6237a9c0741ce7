// Stand-in for FFmpegKit 4.x (com.arthenica.ffmpegkit; not served on Maven Central): runs Debian's ffmpeg/ffprobe in a process.
package com.arthenica.ffmpegkit;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs `ffmpeg` from the PATH with the caller's arguments, preceded by
 * `-nostdin -nostats -progress pipe:1` so progress can be read from stdout.
 * stderr lines become log callbacks, progress blocks become statistics callbacks.
 */
public class FFmpegKit {

    private static final String TAG = "ffmpeg-stand-in";

    /** Runs the sessions and the progress readers; daemon threads, so they never hold the JVM. */
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ffmpeg-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Starts ffmpeg on the executor and returns at once. Every callback (log, statistics, then
     * complete, in that order) is posted to the main looper; null callbacks are skipped.
     */
    public static FFmpegSession executeAsync(String[] args, ExecuteCallback complete, LogCallback log, StatisticsCallback statistics) {
        final FFmpegSession session = new FFmpegSession();
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> run(session, args, log, statistics, main, complete));
        return session;
    }

    /** Runs ffmpeg on the calling thread and returns the finished session; posts nothing. */
    public static FFmpegSession execute(String[] args) {
        FFmpegSession session = new FFmpegSession();
        run(session, args, null, null, null, null);
        return session;
    }

    private static void run(Session session, String[] args, LogCallback log, StatisticsCallback statistics, Handler main, ExecuteCallback complete) {
        long start = System.currentTimeMillis();
        session.started();
        Process process;
        try {
            List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-nostats", "-progress", "pipe:1"));
            command.addAll(Arrays.asList(args));
            process = new ProcessBuilder(command).start();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "ffmpeg could not start", e);
            finish(session, SessionState.FAILED, null, start, main, complete);
            return;
        }
        try {
            process.getOutputStream().close();
            Future<?> progress = EXECUTOR.submit(() -> readProgress(process.getInputStream(), statistics, main));
            try (BufferedReader stderr = reader(process.getErrorStream())) {
                String line;
                while ((line = stderr.readLine()) != null) {
                    if (log != null) {
                        final com.arthenica.ffmpegkit.Log entry = new com.arthenica.ffmpegkit.Log(line);
                        post(main, () -> log.apply(entry));
                    }
                }
            }
            int exitCode = process.waitFor();
            try {
                progress.get();
            } catch (ExecutionException e) {
                Log.w(TAG, "progress reader failed", e);
            }
            finish(session, SessionState.COMPLETED, new ReturnCode(exitCode), start, main, complete);
        } catch (IOException | InterruptedException | RuntimeException e) {
            process.destroy();
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            Log.w(TAG, "ffmpeg run failed", e);
            finish(session, SessionState.FAILED, null, start, main, complete);
        }
    }

    /**
     * Publishes the end state and posts the completion under the session's lock, so once
     * getState() reads COMPLETED or FAILED every callback of the run is already queued.
     */
    private static void finish(Session session, SessionState state, ReturnCode code, long start, Handler main, ExecuteCallback complete) {
        synchronized (session) {
            session.finished(state, code, start);
            if (complete != null) {
                post(main, () -> complete.apply(session));
            }
        }
    }

    /**
     * Reads ffmpeg's -progress output (key=value lines; each block ends with "progress=").
     * out_time_us and out_time_ms are both microseconds in ffmpeg 5.x.
     */
    private static void readProgress(InputStream stdout, StatisticsCallback statistics, Handler main) {
        long timeUs = 0;
        try (BufferedReader reader = reader(stdout)) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("out_time_us=") || line.startsWith("out_time_ms=")) {
                    try {
                        timeUs = Math.max(0, Long.parseLong(line.substring(line.indexOf('=') + 1).trim()));
                    } catch (NumberFormatException notYetKnown) {
                        // "N/A" before the first packet: keep the previous time
                    }
                } else if (line.startsWith("progress=") && statistics != null) {
                    final Statistics report = new Statistics((int) Math.min(Integer.MAX_VALUE, timeUs / 1000));
                    post(main, () -> statistics.apply(report));
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "reading ffmpeg progress failed", e);
        }
    }

    static BufferedReader reader(InputStream in) {
        return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /** Posts a callback to the main thread; like the library, an exception in it is logged, not thrown. */
    private static void post(Handler main, Runnable callback) {
        main.post(() -> {
            try {
                callback.run();
            } catch (RuntimeException e) {
                Log.e(TAG, "exception in an ffmpeg callback", e);
            }
        });
    }
}
