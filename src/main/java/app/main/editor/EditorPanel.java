package app.main.editor;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Holds the callback through which a chosen GPUImage filter is handed back to the screen that
 * asked for it (PhotoFilterLoader.loadEffect).
 */
public class EditorPanel {

    public interface ResultListener {
        void onResult(GPUImageFilter filter);
    }
}
