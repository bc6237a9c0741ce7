// Stand-in for the FFmpeg library (not served here): runs Debian's ffmpeg/ffprobe in a process.
package c.d.a;

/** Log callback: one call per line ffmpeg writes to stderr; called on the main thread. */
public interface m_2 {
    void a(l_2 log);
}
