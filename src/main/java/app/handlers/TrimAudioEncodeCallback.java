/*
 * Receives the finished trim session, reads its return code and dismisses the progress display. It
 * then passes a TrimAudioEncodeTask, carrying the code and the session, to the static
 * enqueueCallable queue to be run later.
 */
package app.handlers;

import com.arthenica.ffmpegkit.ExecuteCallback;
import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Session;

import belrolor.videomaker.videoeditor.TrimAudiononscope;

public class TrimAudioEncodeCallback implements ExecuteCallback {
    public final TrimAudiononscope audio;

    public TrimAudioEncodeCallback(TrimAudiononscope audio) {
        this.audio = audio;
    }

    @Override
    public void apply(Session session) {
        final ReturnCode returnCode = session.getReturnCode();
        audio.dismissProgress();

        TrimAudiononscope.enqueueCallable(new TrimAudioEncodeTask(TrimAudioEncodeCallback.this, returnCode, session));

    }
}
