package app.handlers;

import belrolor.videomaker.videoeditor.TrimAudiononscope;

public class TrimAudioEncodeCallback implements c.d.a.d_2 {
    public final TrimAudiononscope audio;

    public TrimAudioEncodeCallback(TrimAudiononscope audio) {
        this.audio = audio;
    }

    /**
     * Dismisses progress immediately and defers result handling to the queued task.
     */
    @Override
    public void a(c.d.a.u session) {
        final c.d.a.t result = session.e();
        audio.dismissProgress();

        TrimAudiononscope.enqueueCallable(new TrimAudioEncodeTask(TrimAudioEncodeCallback.this, result, session));

    }
}
