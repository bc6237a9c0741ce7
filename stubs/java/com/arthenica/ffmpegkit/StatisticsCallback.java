// Stand-in for FFmpegKit 4.x (com.arthenica.ffmpegkit; not served on Maven Central): runs Debian's ffmpeg/ffprobe in a process.
package com.arthenica.ffmpegkit;

/** Statistics callback: one call per progress report of ffmpeg; called on the main thread. */
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
