package app.listeners;

import app.main.editor.EditorPanel;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import belrolor.videomaker.newscreen.PicstunActivity;

/**
 * Forwards the editor result to the activity.
 */
public class PicstunResultListener implements EditorPanel.ResultListener {

    public final PicstunActivity activity;

    public final GPUImage helper;

    public PicstunResultListener(PicstunActivity activity, GPUImage helper) {
        this.activity = activity;
        this.helper = helper;
    }

    /**
     * The layer is added through runAddLayer before helper.e() is called on the same helper.
     */
    @Override
    public void onResult(GPUImageFilter layer) {
        PicstunActivity.runAddLayer(activity, helper, layer);

        helper.requestRender();
    }
}
