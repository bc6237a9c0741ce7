// Stand-in for FFmpegKit 4.x (com.arthenica.ffmpegkit; not served on Maven Central): runs Debian's ffmpeg/ffprobe in a process.
package com.arthenica.ffmpegkit;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Arrays;

/** Media information from `ffprobe -v error -print_format json -show_format <path>`. */
public class FFprobeKit {

    private static final String TAG = "ffmpeg-stand-in";

    /** Runs ffprobe on the calling thread and returns when it has finished. */
    public static MediaInformationSession getMediaInformation(String path) {
        return new MediaInformationSession(probe(path));
    }

    /** The container's information, or null when ffprobe fails or cannot run. */
    private static MediaInformation probe(String path) {
        try {
            Process process = new ProcessBuilder(Arrays.asList("ffprobe", "-v", "error", "-print_format", "json", "-show_format", path))
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            process.getOutputStream().close();
            StringBuilder json = new StringBuilder();
            try (BufferedReader stdout = FFmpegKit.reader(process.getInputStream())) {
                String line;
                while ((line = stdout.readLine()) != null) {
                    json.append(line).append('\n');
                }
            }
            if (process.waitFor() != 0) {
                return null;
            }
            JSONObject format = new JSONObject(json.toString()).getJSONObject("format");
            String bitRate = format.optString("bit_rate", null);
            String kbits = null;
            if (bitRate != null) {
                kbits = String.valueOf(Math.round(Double.parseDouble(bitRate) / 1000));
            }
            return new MediaInformation(format.optString("duration", null), kbits);
        } catch (IOException | JSONException | RuntimeException e) {
            Log.w(TAG, "ffprobe failed for " + path, e);
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
