// Stand-in for the FFmpeg library (not served here): runs Debian's ffmpeg/ffprobe in a process.
package c.d.a;

/** What i_2.a returns: the finished ffprobe run. */
public class MediaInformationSession {
    private final MediaInformation information;

    MediaInformationSession(MediaInformation information) {
        this.information = information;
    }

    /** The media information; null only when ffprobe could not read the file. */
    public MediaInformation k() {
        return information;
    }
}
