/*
 * Builds FFmpeg argument arrays for trimming, rotating, extracting frames or audio, filtering,
 * overlaying, muxing with an audio delay, changing bitrate, and compositing onto a background.
 * Durations in whole seconds become "hh:mm:ss" through formatTime, which pads each part with
 * padTwoDigits. remainingTime gives the span between two second marks. Every array contains -y, so
 * an existing output file is overwritten. overlayArgs also writes the shared static overlayFilter.
 */
package app.editor;

public class FfmpegCommands {

    /**
     * Static field shared by all callers; overlayArgs resets it to "overlay=0:0" on each call
     * before reading it.
     */
    public static String overlayFilter;
    public static String[] trimArgs(String filePath, int start, int end, String outputPath){
        // For example, start 5 and end 65 give -ss "5.00" and -t "00:01:00.00", because ".00" is
        // appended to both the raw seconds and the formatted span.
        String[] complexCommand = {"-y", "-i", filePath, "-ss", start + ".00", "-t", remainingTime(start, end) + ".00", "-preset", "ultrafast", outputPath};
        return complexCommand;
    }

    /**
     * Returns the length from start to end as hh:mm:ss. A start past the end gives "00:00:00";
     * 5 and 65 give "00:01:00".
     */
    public static String remainingTime(int start, int end) {
        String time = "";
        int diff;
        // A reversed range is clamped to a zero length, so it never becomes negative.
        if (start <= end)
            diff = end - start;
        else
            diff = 0;

        time = formatTime(diff);
        return time;
    }

    public static String[] rotateArgs(String filePath, String rotate, String orientedVideo){
        // Rotation is matched as text with one decimal, such as "90.0". Two 90° counter-clockwise
        // transposes make 180°, transpose=1 turns clockwise, and transpose=2 turns
        // counter-clockwise.
        if (rotate.equalsIgnoreCase("180.0")) {
            String[] complexCommand = {"-y", "-i", filePath, "-vf", "transpose=2,transpose=2", orientedVideo};
            return complexCommand;
        }else if (rotate.equalsIgnoreCase("90.0")){
            String[] complexCommand = {"-y", "-i", filePath, "-vf", "transpose=1", orientedVideo};
            return complexCommand;
        }else if (rotate.equalsIgnoreCase("270.0")){
            String[] complexCommand = {"-y", "-i", filePath, "-vf", "transpose=2", orientedVideo};
            return complexCommand;
        }
        // Any other text, including "90" or "0.0", returns null, so callers must check for null.
        return null;
    }

    public static String[] frameExtractArgs(String filePath, int startSeconds, int endSeconds, String outputPattern){
        String start = formatTime(startSeconds);
        String remain = remainingTime(startSeconds,endSeconds);
        // Unlike trimArgs, the start here is formatted as hh:mm:ss. For example, 10 to 14 gives
        // -ss "00:00:10" and -t "00:00:04", and at 15 fps that is about 60 images written to the
        // pattern.
        String[] complexCommand = {"-y", "-i", filePath, "-ss", start, "-t",remain, "-f", "image2", "-vf", "fps=fps=15", outputPattern};
        return complexCommand;
    }

    public static String[] filterArgs(String filepath, String filter, int seconds, String dest){
        // Default for any filter name not matched below; it equals the "original" branch, so
        // unknown names give the same output.
        String[] argv = new String[]{"-y", "-i", filepath, "-t", formatTime(seconds), "-vf", "hue=h=0:s=2.5", dest};

        if (filter.equalsIgnoreCase("original")) {
            argv = new String[]{"-y", "-i", filepath, "-t", formatTime(seconds), "-vf", "hue=h=0:s=2.5", dest};

        } else if (filter.equalsIgnoreCase("blacknwhite")) {
            argv = new String[]{"-y","-i",filepath,"-t",formatTime(seconds),"-vf","hue=h=0:s=0",dest};

        } else if (filter.equalsIgnoreCase("colorswing")) {
            // Both expressions vary with time t: the hue turns a full circle each second, and the
            // saturation, sin+1, swings between 0 and 2.
            argv = new String[]{"-y","-i",filepath,"-t",formatTime(seconds),"-vf","hue=H=2*PI*t: s=sin(2*PI*t)+1",dest};

        } else if (filter.equalsIgnoreCase("blur")) {
            argv = new String[]{"-y", "-i", filepath, "-t", formatTime(seconds), "-vf", "boxblur=2:1:cr=0.5:ar=0.5", dest};

        } else if (filter.equalsIgnoreCase("negative")) {
            argv = new String[]{"-y", "-i", filepath, "-t", formatTime(seconds), "-vf", "lutyuv=y=negval",dest};

        } else if (filter.equalsIgnoreCase("noise")) {
            argv = new String[]{"-y","-i",filepath,"-t",formatTime(seconds),"-vf","noise=alls=20:allf=t+u",dest};

        } else if (filter.equalsIgnoreCase("unsharp")) {
            argv = new String[]{"-y","-i",filepath,"-t",formatTime(seconds),"-vf","unsharp=7:7:-2:7:7:-2",dest};

        } else if (filter.equalsIgnoreCase("sharp")) {
            argv = new String[]{"-y","-i",filepath,"-t",formatTime(seconds),"-vf","unsharp=luma_msize_x=7:luma_msize_y=7:luma_amount=2.5",dest};

        } else if (filter.equalsIgnoreCase("vignette")) {
            argv = new String[]{"-y","-i",filepath,"-t",formatTime(seconds),"-vf","vignette='PI/4+random(1)*PI/50':eval=frame",dest};

        }else if (filter.equalsIgnoreCase("oldfilm")) {
            argv = new String[]{"-y", "-i", filepath,"-t",formatTime(seconds),"-vf","hue=h=0:s=-0.4", dest};

        }else if (filter.equalsIgnoreCase("sepia")) {
            argv = new String[]{"-y", "-i", filepath,"-t",formatTime(seconds),"-vf","hue=h=0.35:s=0.25", dest};

        }else if (filter.equalsIgnoreCase("redboost")) {
            argv = new String[]{"-y", "-i", filepath,"-t",formatTime(seconds),"-vf","hue=h=-0.05:s=0.20", dest};

        }else if (filter.equalsIgnoreCase("blue")) {
            argv = new String[]{"-y", "-i", filepath,"-t",formatTime(seconds),"-vf","hue=h=2.15:s=0.25", dest};

        }else if (filter.equalsIgnoreCase("contrast")) {
            // The two colorlevels branches also force a yuv420p output pixel format.
            argv = new String[]{"-y", "-i", filepath,"-t",formatTime(seconds),"-vf","colorlevels=rimin=0.039:gimin=0.039:bimin=0.039:rimax=0.96:gimax=0.96:bimax=0.96","-pix_fmt","yuv420p", dest};

        }else if (filter.equalsIgnoreCase("bright")) {
            argv = new String[]{"-y", "-i", filepath,"-t",formatTime(seconds),"-vf","colorlevels=romin=0.5:gomin=0.5:bomin=0.5","-pix_fmt","yuv420p", dest};

        }
        return argv;
    }

    public static String[] overlayArgs(String videoPath, String overlayPath, String dest, int seconds, int fromValue, int toValue){

        overlayFilter="overlay=0:0";

        // The overlay at 0:0 is enabled only for t between fromValue and toValue, so 3 and 8 give
        // enable='between(t,3,8)'. Audio is copied, and the output is cut to the given seconds.
        String[] complexCommand = {"-y", "-i", videoPath, "-i",overlayPath , "-t", formatTime(seconds), "-filter_complex", overlayFilter + ":enable='between(t," + fromValue + "," + toValue + ")'", "-c:a", "copy","-preset", "ultrafast", "-qscale", "0", dest};
        return complexCommand;
    }

    public static String[] extractAudioArgs(String filePath, String start_time, String duration, String audioPath ){
        // start_time and duration pass through unchanged, so they must already be in a form FFmpeg
        // accepts. -vn drops video and the audio is stream-copied, so audioPath's container must
        // accept the source codec.
        String[] complexCommand = {"-y","-i",filePath,"-ss", start_time, "-t", duration, "-vn", "-acodec", "copy", "-preset", "ultrafast", audioPath};
        return complexCommand;
    }


    /**
     * Video comes from videoPath and audio from audioPath, delayed by five seconds. "-itsoffset" applies
     * to the input that follows it.
     */
    public static String[] audioOffsetArgs(String videoPath, String audioPath, String dest){
        // -map 0:v and -map 1:a take only video from the first input and only audio from the
        // second; with -c copy neither stream is re-encoded.
        String[] complexCommand = {"-i",videoPath,"-y","-itsoffset","00:00:05","-i",audioPath,"-c","copy","-map","0:v","-map","1:a","-async","1", dest};
        return complexCommand;
    }


    /**
     * bitrateKbits is in kilobits, so "500" becomes "500k".
     */
    public static String[] bitrateArgs(String filePath, String bitrateKbits, int seconds, String outputPath ){
        // Only the video bitrate changes; audio is copied and the length is capped at the given
        // seconds.
        String[] complexCommand = {"-y", "-i", filePath, "-t", formatTime(seconds), "-b:v", bitrateKbits+"k", "-preset", "ultrafast", "-c:a", "copy", outputPath};
        return complexCommand;
    }


    /**
     * Scales the first input to a backgroundSize square, centers the second on it, then scales the
     * result to an outputSize square.
     */
    public static String[] watermarkArgs(String backgroundPath, int backgroundSize, int outputSize, String videoPath, int seconds, String dest){
        // For example, 720 and 480 scale the background to 720x720, center the video on it, and
        // scale the result to 480x480. rotate=0 clears rotation metadata, and audio is set to 44.1
        // kHz stereo at 128k.
        String[] complexCommand = {"-y", "-i", backgroundPath, "-i", videoPath, "-t", formatTime(seconds), "-filter_complex", "[0:v]scale=" + backgroundSize + "x" + backgroundSize + "[image];[image][1:v]overlay=main_w/2-overlay_w/2:main_h/2-overlay_h/2,format=yuv420p,scale=" + outputSize + "x" + outputSize, "-metadata:s:v", "rotate=0", "-preset", "ultrafast", "-ar", "44100", "-ac", "2", "-ab", "128k", "-strict", "-2", dest};
        return complexCommand;
    }

    public static String padTwoDigits(int value) {
        String timeString = "";
        // Values from 0 to 9 get a leading zero, so 7 gives "07"; 10 and above are printed
        // unchanged, so 100 gives "100".
        if (value == 0) {
            timeString = timeString + "00";
        } else if (value / 10 == 0) {
            timeString = timeString + "0" + value;
        } else {
            timeString = timeString + "" + value;
        }
        return timeString;
    }

    public static String formatTime(int totalSeconds) {
        String timeString = "";

        // For example, 3725 seconds is 1 hour with a remainder of 125, which is 2 minutes and 5
        // seconds, giving "01:02:05". Hours have no cap, so 100 hours or more print with three
        // digits.
        int hours = (totalSeconds / 3600);
        int remainder = (totalSeconds % 3600);
        int minutes = remainder / 60;
        int seconds = remainder % 60;
        timeString = timeString + padTwoDigits(hours) + ":";
        timeString = timeString + padTwoDigits(minutes) + ":";
        timeString = timeString + padTwoDigits(seconds);
        return timeString;
    }

}
