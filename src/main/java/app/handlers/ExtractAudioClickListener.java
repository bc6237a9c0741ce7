/*
 * Confirm-button handler for the audio trim screen. With the processing flag set, it stops
 * playback and reads the output file's duration. If that is at least one whole second, it returns
 * the output path to the caller and finishes; otherwise it shows a failure toast and finishes.
 * With the flag clear, it asks the user to play first and stops playback.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.Toast;

import belrolor.videomaker.videoeditor.AddAudio;
import belrolor.videomaker.videoeditor.TrimAudiononscope;

public class ExtractAudioClickListener implements View.OnClickListener {
    public final TrimAudiononscope trimActivity;

    public ExtractAudioClickListener(TrimAudiononscope activity) {
        this.trimActivity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // RangeChangeListener clears this flag whenever the range moves, so moving the range
            // blocks confirmation until the flag is set again.
            if (TrimAudiononscope.getProcessing(this.trimActivity)) {
                if (TrimAudiononscope.getMediaPlayer(this.trimActivity).isPlaying()) {
                    TrimAudiononscope.getMediaPlayer(this.trimActivity).stop();
                    // The player is released only in this branch; the branch below stops it
                    // without releasing.
                    TrimAudiononscope.getMediaPlayer(this.trimActivity).release();
                    TrimAudiononscope.getPlayButton(this.trimActivity).setVisibility(View.VISIBLE);
                }
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(TrimAudiononscope.getOutputPath(this.trimActivity));
                } catch (RuntimeException e) {
                    // A failed setDataSource is only logged, and the code goes on to read
                    // metadata.
                    e.printStackTrace();
                }
                // The duration is in milliseconds; a missing value fails parsing and leaves
                // millSecond at 0.
                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long millSecond = 0;
                try {
                    millSecond = Integer.parseInt(durationStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                retriever.release();
                // Integer division truncates: 999 ms gives 0 and counts as a failure, while 1500
                // ms gives 1 and is accepted.
                if (((int) (millSecond / 1000)) != 0) {
                    Intent returnIntent = new Intent(this.trimActivity.getApplicationContext(), AddAudio.class);
                    returnIntent.putExtra("Result", TrimAudiononscope.getOutputPath(this.trimActivity));
                    // The output path goes back under the "Result" extra.
                    this.trimActivity.setResult(Activity.RESULT_OK, returnIntent);
                    // The flag is cleared before finishing so a later click does not treat the
                    // screen as still processing.
                    TrimAudiononscope.setProcessing(this.trimActivity, false);
                    TrimAudiononscope.getPlayButton(this.trimActivity).setVisibility(View.VISIBLE);
                    this.trimActivity.finish();
                    return;
                }
                // No setResult is called on this path, so the caller gets the default
                // RESULT_CANCELED.
                Toast.makeText(this.trimActivity.getApplicationContext(), "Not able to extractaudio this audio...", Toast.LENGTH_SHORT).show();
                this.trimActivity.finish();
                return;
            }
            // Reached when the processing flag is clear.
            Toast.makeText(this.trimActivity.getApplicationContext(), "Please confirm after clicking on play button...", Toast.LENGTH_SHORT).show();
            try {
                if (TrimAudiononscope.getMediaPlayer(this.trimActivity).isPlaying()) {
                    TrimAudiononscope.getMediaPlayer(this.trimActivity).stop();
                    TrimAudiononscope.getPlayButton(this.trimActivity).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Any other exception in either branch ends here, with a longer failure toast; the
            // screen stays open.
            e.printStackTrace();
            Toast.makeText(this.trimActivity.getApplicationContext(), "Not able to extractaudio this audio...", Toast.LENGTH_LONG).show();
        }
    }
}
