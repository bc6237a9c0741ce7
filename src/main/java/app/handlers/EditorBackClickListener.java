/*
 * On click, resets the editor's views and then sets the activity's hasOpenedTool flag to true, in
 * that order, with no other work.
 */
package app.handlers;

import android.view.View;

import belrolor.videomaker.videoeditor.VideoEditingActivity;

public class EditorBackClickListener implements View.OnClickListener {

    public final VideoEditingActivity activity;

    public EditorBackClickListener(VideoEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VideoEditingActivity.callResetViews(activity);
        activity.hasOpenedTool = true;
    }
}
