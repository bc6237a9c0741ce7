// Stand-in for the FFmpeg library (not served here): runs Debian's ffmpeg/ffprobe in a process.
package c.d.a;

/** Completion callback of an asynchronous run; called on the main thread. */
public interface d_2 {
    void a(u session);
}
