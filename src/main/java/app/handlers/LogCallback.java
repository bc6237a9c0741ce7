package app.handlers;

import android.util.Log;

import c.d.a.l_2;
import c.d.a.m_2;
import belrolor.videomaker.videoeditor.VideoEditingActivity;

public class LogCallback implements m_2 {
    public final VideoEditingActivity activity;

    public LogCallback(VideoEditingActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes message.a() to the debug log with an empty tag.
     */
    @Override
    public void a(l_2 message) {
        Log.d("", message.a());
    }
}
