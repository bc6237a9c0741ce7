// Stand-in for FFmpegKit 4.x (com.arthenica.ffmpegkit; not served on Maven Central): runs Debian's ffmpeg/ffprobe in a process.
package com.arthenica.ffmpegkit;

/** Completion callback of an asynchronous run; called on the main thread. */
public interface ExecuteCallback {
    void apply(Session session);
}
