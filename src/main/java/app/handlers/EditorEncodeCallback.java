package app.handlers;

import belrolor.videomaker.videoeditor.VideoEditingActivity;

public class EditorEncodeCallback implements c.d.a.d_2 {
    public final VideoEditingActivity activity;

    public EditorEncodeCallback(VideoEditingActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the result and hides progress here. View work is deferred through addCallable.
     */
    @Override
    public void a(final c.d.a.u session) {
        final c.d.a.t result = session.e();
        activity.hideProgressDialog();

        VideoEditingActivity.addCallable(new EditorEncodeTask(EditorEncodeCallback.this, result, session));

    }
}
