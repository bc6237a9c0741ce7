// Stand-in for FFmpegKit 4.x (com.arthenica.ffmpegkit; not served on Maven Central): runs Debian's ffmpeg/ffprobe in a process.
package com.arthenica.ffmpegkit;

/** Exit code of a finished ffmpeg process. */
public class ReturnCode {
    private final int value;

    ReturnCode(int value) {
        this.value = value;
    }

    /** True when the code is present and 0. */
    public static boolean isSuccess(ReturnCode code) {
        return code != null && code.value == 0;
    }
}
