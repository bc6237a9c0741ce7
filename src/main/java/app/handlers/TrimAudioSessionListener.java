package app.handlers;

import belrolor.videomaker.videoeditor.TrimAudiononscope;

public class TrimAudioSessionListener implements c.d.a.x {

    public final TrimAudiononscope audio;

    public TrimAudioSessionListener(TrimAudiononscope audio) {
        this.audio = audio;
    }

    /**
     * Stores the latest value, then calls updateProgressText.
     */
    @Override
    public void a(c.d.a.w result) {
        TrimAudiononscope.setEncoder(audio, result);
        audio.updateProgressText();
    }
}
