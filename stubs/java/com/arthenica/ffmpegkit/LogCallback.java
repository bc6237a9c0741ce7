// Stand-in for FFmpegKit 4.x (com.arthenica.ffmpegkit; not served on Maven Central): runs Debian's ffmpeg/ffprobe in a process.
package com.arthenica.ffmpegkit;

/** Log callback: one call per line ffmpeg writes to stderr; called on the main thread. */
public interface LogCallback {
    void apply(Log log);
}
