// Stand-in for the FFmpeg library (not served here): runs Debian's ffmpeg/ffprobe in a process.
package c.d.a;

/** The session of an ffmpeg run, returned by e_2.a and e_2.b. */
public class h_2 extends u {
    h_2() {
    }
}
