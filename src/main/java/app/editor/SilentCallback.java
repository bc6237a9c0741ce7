package app.editor;

import belrolor.videomaker.TrimAudio;

/**
 * Receives action results and ignores them; nothing is acted on.
 */
public class SilentCallback implements c.d.a.x {
    public final TrimAudio editor;

    public SilentCallback(TrimAudio editor) {
        this.editor = editor;
    }

    public void a(c.d.a.w actionResult) {
    }
}
