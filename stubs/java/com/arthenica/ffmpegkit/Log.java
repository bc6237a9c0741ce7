// Stand-in for FFmpegKit 4.x (com.arthenica.ffmpegkit; not served on Maven Central): runs Debian's ffmpeg/ffprobe in a process.
package com.arthenica.ffmpegkit;

/** One log line of ffmpeg (stderr, without the line break). */
public class Log {
    private final String message;

    Log(String message) {
        this.message = message;
    }

    /** The message text. */
    public String getMessage() {
        return message;
    }
}
