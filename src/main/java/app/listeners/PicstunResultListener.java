package app.listeners;

import app.main.editor.EditorPanel;
import belrolor.videomaker.newscreen.PicstunActivity;

/**
 * Forwards the editor result to the activity.
 */
public class PicstunResultListener implements EditorPanel.ResultListener {

    public final PicstunActivity activity;

    public final g.a.a.a.a.b_2 helper;

    public PicstunResultListener(PicstunActivity activity, g.a.a.a.a.b_2 helper) {
        this.activity = activity;
        this.helper = helper;
    }

    /**
     * The layer is added through runAddLayer before helper.e() is called on the same helper.
     */
    @Override
    public void onResult(g.a.a.a.a.B layer) {
        PicstunActivity.runAddLayer(activity, helper, layer);

        helper.e();
    }
}
