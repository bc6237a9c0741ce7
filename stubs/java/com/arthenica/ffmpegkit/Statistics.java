// Stand-in for FFmpegKit 4.x (com.arthenica.ffmpegkit; not served on Maven Central): runs Debian's ffmpeg/ffprobe in a process.
package com.arthenica.ffmpegkit;

/** One progress report of ffmpeg. */
public class Statistics {
    private final int time;

    Statistics(int time) {
        this.time = time;
    }

    /** Time of output written so far, in milliseconds (ffmpeg's out_time_us / 1000). */
    public int getTime() {
        return time;
    }
}
