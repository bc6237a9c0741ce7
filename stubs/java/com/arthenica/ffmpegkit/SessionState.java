// Stand-in for FFmpegKit 4.x (com.arthenica.ffmpegkit; not served on Maven Central): runs Debian's ffmpeg/ffprobe in a process.
package com.arthenica.ffmpegkit;

/** The state of a session: COMPLETED once ffmpeg returned (any exit code), FAILED when it could not run. */
public enum SessionState { CREATED, RUNNING, FAILED, COMPLETED }
