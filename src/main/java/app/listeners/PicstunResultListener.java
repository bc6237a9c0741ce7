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

    public final GPUImage gpuImage;

    public PicstunResultListener(PicstunActivity activity, GPUImage gpuImage) {
        this.activity = activity;
        this.gpuImage = gpuImage;
    }

    /**
     * The layer is added through runAddLayer before requestRender() is called on the same GPUImage.
     */
    @Override
    public void onResult(GPUImageFilter layer) {
        PicstunActivity.runAddLayer(activity, gpuImage, layer);

        gpuImage.requestRender();
    }
}
