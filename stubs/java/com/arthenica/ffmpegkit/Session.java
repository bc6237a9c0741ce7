// Stand-in for FFmpegKit 4.x (com.arthenica.ffmpegkit; not served on Maven Central): runs Debian's ffmpeg/ffprobe in a process.
package com.arthenica.ffmpegkit;

/** One ffmpeg run: its state, exit code and wall-clock duration. */
public class Session {

    private SessionState state = SessionState.CREATED;
    private ReturnCode returnCode;
    private long duration;

    Session() {
    }

    /** The exit code; null unless the state is COMPLETED. */
    public synchronized ReturnCode getReturnCode() {
        return returnCode;
    }

    /** COMPLETED once the process ended (any exit code), FAILED when it could not run. */
    public synchronized SessionState getState() {
        return state;
    }

    /** Wall-clock time of the run in milliseconds. */
    public synchronized long getDuration() {
        return duration;
    }

    synchronized void started() {
        state = SessionState.RUNNING;
    }

    synchronized void finished(SessionState endState, ReturnCode code, long startMs) {
        duration = System.currentTimeMillis() - startMs;
        returnCode = code;
        state = endState;
    }
}
