// Stand-in for the FFmpeg library (not served here): runs Debian's ffmpeg/ffprobe in a process.
package c.d.a;

/** Statistics callback: one call per progress report of ffmpeg; called on the main thread. */
public interface x {
    void a(w statistics);
}
