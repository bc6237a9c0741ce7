package app.editor;

import belrolor.videomaker.TrimAudio;

/**
 * Receives log messages and ignores them; nothing is recorded.
 */
public class SilentListener implements c.d.a.m_2 {
    public final TrimAudio editor;

    public SilentListener(TrimAudio editor) {
        this.editor = editor;
    }

    public void a(c.d.a.l_2 logMessage) {
    }
}
