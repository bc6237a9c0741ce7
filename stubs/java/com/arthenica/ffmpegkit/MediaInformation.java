// Stand-in for FFmpegKit 4.x (com.arthenica.ffmpegkit; not served on Maven Central): runs Debian's ffmpeg/ffprobe in a process.
package com.arthenica.ffmpegkit;

/** Container-level information read by ffprobe (its "format" section). */
public class MediaInformation {
    private final String duration;
    private final String bitRateKbits;

    MediaInformation(String duration, String bitRateKbits) {
        this.duration = duration;
        this.bitRateKbits = bitRateKbits;
    }

    /** Bit rate in kbit/s as a whole number, e.g. "117" (format.bit_rate / 1000, rounded); null if unknown. */
    public String getBitrate() {
        return bitRateKbits;
    }

    /** Duration in seconds as ffprobe prints it, e.g. "3.000000"; null if unknown. */
    public String getDuration() {
        return duration;
    }
}
