package app.editor;

import android.os.Build;
import android.view.View;

import java.io.File;
import java.io.IOException;

import belrolor.videomaker.TrimAudio;

/**
 * Picks an output file and starts trimming between the start and end values, in whole seconds.
 */
public class StartTrimClickListener implements View.OnClickListener {

    public final TrimAudio editor;

    public StartTrimClickListener(TrimAudio trimAudio) {

        this.editor = trimAudio;
    }

    @Override
    public void onClick(View view) {
        int startSeconds = 0;
        // From API 29 on, output goes to a temp file in the app cache; if creating it fails, no
        // trim is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File cacheDir = TrimAudio.getActivityContext(this.editor).getCacheDir();
            try {
                File tempFile = File.createTempFile("trimedaudio", ".mp3", cacheDir);
                this.editor.savedPath = tempFile.getAbsolutePath();

            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        } else {
            TrimAudio trimAudio = this.editor;
            trimAudio.ensureDirectory(trimAudio.trimOutputDir);
            // The name is milliseconds since the epoch, so each tap gets a path of its own.
            this.editor.savedPath = this.editor.trimOutputDir + "/" + System.currentTimeMillis() + ".mp3";
        }
        int endSeconds = 0;
        // If either label fails to parse, the end stays 0, and an unparseable start also stays 0;
        // trimming still runs with those values.
        try {
            startSeconds = Integer.parseInt(TrimAudio.getStartTimeLabel(this.editor).getText().toString());
            endSeconds = Integer.parseInt(TrimAudio.getEndTimeLabel(this.editor).getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        TrimAudio.runTrimAudio(this.editor, TrimAudio.getAudioPath(this.editor), startSeconds, endSeconds, this.editor.savedPath);
    }

}
