// Stand-in for the FFmpeg library (not served here): runs Debian's ffmpeg/ffprobe in a process.
package c.d.a;

/** One ffmpeg run: its state, exit code and wall-clock duration. */
public class u {

    public enum State { CREATED, RUNNING, FAILED, COMPLETED }

    private State state = State.CREATED;
    private t returnCode;
    private long duration;

    u() {
    }

    /** The exit code; null unless the state is COMPLETED. */
    public synchronized t e() {
        return returnCode;
    }

    /** COMPLETED once the process ended (any exit code), FAILED when it could not run. */
    public synchronized State getState() {
        return state;
    }

    /** Wall-clock time of the run in milliseconds. */
    public synchronized long getDuration() {
        return duration;
    }

    synchronized void started() {
        state = State.RUNNING;
    }

    synchronized void finished(State endState, t code, long startMs) {
        duration = System.currentTimeMillis() - startMs;
        returnCode = code;
        state = endState;
    }
}
