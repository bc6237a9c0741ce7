// Stand-in for FFmpegKit 4.x (com.arthenica.ffmpegkit; not served on Maven Central): runs Debian's ffmpeg/ffprobe in a process.
package com.arthenica.ffmpegkit;

/** The session of an ffmpeg run, returned by FFmpegKit.executeAsync and FFmpegKit.execute. */
public class FFmpegSession extends Session {
    FFmpegSession() {
    }
}
