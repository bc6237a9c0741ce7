/*
 * Starts an audio trim from the start and end seconds typed on the trim screen. On Android 10 and
 * later it writes into a new temporary file in the app cache, stores that path as the output path
 * and runs an ffmpeg command through runFfmpegOf. On older versions it makes sure the trim folder
 * exists and passes the same values to trimAudioOf.
 */
package app.handlers;

import android.os.Build;
import android.view.View;

import java.io.File;
import java.io.IOException;

import belrolor.videomaker.videoeditor.TrimAudiononscope;
import app.media.config.MediaFiles;

public class TrimAudioSaveClickListener implements View.OnClickListener {
    public final TrimAudiononscope audio;

    public TrimAudioSaveClickListener(TrimAudiononscope audio) {
        this.audio = audio;
    }

    @Override
    public void onClick(View v) {

        int startTime = 0, endTime;

        // A field that fails to parse leaves endTime at 0 and startTime at any value already
        // parsed: start "5" with end "x" gives 5 and 0, and start "x" gives 0 and 0.
        try {
            startTime = Integer.parseInt(TrimAudiononscope.getStartSecondsText(audio).getText().toString());
            endTime = Integer.parseInt(TrimAudiononscope.getEndSecondsText(audio).getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            endTime = 0;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            File cacheDir = TrimAudiononscope.getContext(audio).getCacheDir();
            File outputFile = null;
            try {
                // createTempFile adds a unique part between the prefix and the suffix, so repeated
                // trims get distinct files. An IOException here skips the trim and only prints the
                // stack trace.
                outputFile = File.createTempFile("trimedaudio", ".mp3", cacheDir);

                TrimAudiononscope.setOutputPath(audio, outputFile.getAbsolutePath());

                // -y lets ffmpeg overwrite the empty temp file, -ss seeks to the start and -t
                // limits the length to formatSpanOf's span. The later -c:a libmp3lame overrides -c
                // copy for audio, so the audio is re-encoded.
                String[] complexCommand = {"-y", "-i", TrimAudiononscope.getAudioPath(audio), "-ss", TrimAudiononscope.formatTimeOf(audio, startTime), "-t", TrimAudiononscope.formatSpanOf(audio, startTime, endTime), "-c", "copy", "-c:a", "libmp3lame", TrimAudiononscope.getOutputPath(audio)};

                TrimAudiononscope.runFfmpegOf(audio, complexCommand);

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // Make sure the output folder exists
            audio.storageHelper.ensureDirectory(MediaFiles.trimAudioDir);
            // Trim the audio into that folder
            TrimAudiononscope.trimAudioOf(audio, TrimAudiononscope.getAudioPath(audio), startTime, endTime, MediaFiles.trimAudioDir);
        }
        try {
            int afterselectedIntTime = Integer.parseInt(TrimAudiononscope.getStartSecondsText(audio).getText().toString());
            int afterintproTime = Integer.parseInt(TrimAudiononscope.getEndSecondsText(audio).getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }
}
