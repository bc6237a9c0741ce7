/*
 * Calls the editing activity's clearClipArts when the attached view is clicked, and does no other
 * work in the handler.
 */
package app.handlers;

import android.view.View;

import belrolor.videomaker.videoeditor.VideoEditingActivity;

public class EditorCloseClickListener implements View.OnClickListener {
    public final VideoEditingActivity activity;

    public EditorCloseClickListener(VideoEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearClipArts();
    }
}
