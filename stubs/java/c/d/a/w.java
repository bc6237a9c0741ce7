// Stand-in for the FFmpeg library (not served here): runs Debian's ffmpeg/ffprobe in a process.
package c.d.a;

/** One progress report of ffmpeg. */
public class w {
    private final int time;

    w(int time) {
        this.time = time;
    }

    /** Time of output written so far, in milliseconds (ffmpeg's out_time_us / 1000). */
    public int a() {
        return time;
    }
}
