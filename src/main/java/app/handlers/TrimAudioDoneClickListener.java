package app.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import belrolor.videomaker.videoeditor.AddAudio;
import belrolor.videomaker.videoeditor.TrimAudiononscope;

public class TrimAudioDoneClickListener implements View.OnClickListener {
    public final TrimAudiononscope audio;

    public TrimAudioDoneClickListener(TrimAudiononscope audio) {
        this.audio = audio;
    }

    // Handle done button to return the resultant audio
    @Override
    public void onClick(View v) {

        // The player is stopped and released only if it is playing. After release it must not be
        // used again.
        if (TrimAudiononscope.getMediaPlayer(audio).isPlaying()) {

            TrimAudiononscope.getMediaPlayer(audio).stop();
            TrimAudiononscope.getMediaPlayer(audio).release();
            TrimAudiononscope.getPlayButton(audio).setVisibility(View.VISIBLE);

        }

        Intent backIntent = new Intent(audio.getApplicationContext(), AddAudio.class);

        // Returns the value of getAudioPath as the result Intent's action with RESULT_OK before
        // finishing, the way finishWithResult returns the trimmed path.
        backIntent.setAction(TrimAudiononscope.getAudioPath(audio));
        audio.setResult(Activity.RESULT_OK, backIntent);
        TrimAudiononscope.setProcessing(audio, false);
        TrimAudiononscope.getPlayButton(audio).setVisibility(View.VISIBLE);
        audio.finish();

    }
}
