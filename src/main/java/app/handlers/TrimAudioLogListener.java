package app.handlers;

import android.util.Log;

import belrolor.videomaker.videoeditor.TrimAudiononscope;

public class TrimAudioLogListener implements c.d.a.m_2 {
    public final TrimAudiononscope audio;

    public TrimAudioLogListener(TrimAudiononscope audio) {
        this.audio = audio;
    }

    /**
     * Logs every message at debug level with an empty tag.
     */
    @Override
    public void a(c.d.a.l_2 message) {
        Log.d("", message.a());
    }
}
