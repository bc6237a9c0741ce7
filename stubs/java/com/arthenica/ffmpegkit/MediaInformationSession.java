// Stand-in for FFmpegKit 4.x (com.arthenica.ffmpegkit; not served on Maven Central): runs Debian's ffmpeg/ffprobe in a process.
package com.arthenica.ffmpegkit;

/** What FFprobeKit.getMediaInformation returns: the finished ffprobe run. */
public class MediaInformationSession {
    private final MediaInformation information;

    MediaInformationSession(MediaInformation information) {
        this.information = information;
    }

    /** The media information; null only when ffprobe could not read the file. */
    public MediaInformation getMediaInformation() {
        return information;
    }
}
