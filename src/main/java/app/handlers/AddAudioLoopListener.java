/*
 * Restarts the MediaPlayer each time it reports completion, so the audio it is attached to keeps
 * playing in an endless loop.
 */
package app.handlers;

import android.media.MediaPlayer;

import belrolor.videomaker.videoeditor.AddAudio;

public class AddAudioLoopListener implements MediaPlayer.OnCompletionListener {


    public final AddAudio audio;

    public AddAudioLoopListener(AddAudio audio) {
        this.audio = audio;
    }

    @Override
    public void onCompletion(MediaPlayer audioPlayer) {
        audioPlayer.start();
    }
}
