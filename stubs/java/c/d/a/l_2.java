// Stand-in for the FFmpeg library (not served here): runs Debian's ffmpeg/ffprobe in a process.
package c.d.a;

/** One log line of ffmpeg (stderr, without the line break). */
public class l_2 {
    private final String message;

    l_2(String message) {
        this.message = message;
    }

    /** The message text. */
    public String a() {
        return message;
    }
}
