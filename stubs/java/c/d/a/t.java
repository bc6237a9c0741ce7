// Stand-in for the FFmpeg library (not served here): runs Debian's ffmpeg/ffprobe in a process.
package c.d.a;

/** Exit code of a finished ffmpeg process. */
public class t {
    private final int value;

    t(int value) {
        this.value = value;
    }

    /** True when the code is present and 0. */
    public static boolean a(t code) {
        return code != null && code.value == 0;
    }
}
