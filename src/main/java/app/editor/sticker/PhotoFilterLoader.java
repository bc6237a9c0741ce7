package app.editor.sticker;

import android.content.Context;

import app.main.editor.EditorPanel;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Builds the photo effect at a filter position and hands it to the listener before returning.
 * Position 0, and any position outside the list, is the plain filter (no effect).
 */
public class PhotoFilterLoader {

    public PhotoFilterLoader() {
    }

    public void loadEffect(int index, Context context, EditorPanel.ResultListener listener) {
        GPUImageFilter filter;
        switch (index) {
            case 1:
                filter = new GPUImageSepiaToneFilter();
                break;
            case 2:
                filter = new GPUImageGrayscaleFilter();
                break;
            case 3:
                filter = new GPUImageContrastFilter(1.5f);
                break;
            case 4:
                filter = new GPUImageBrightnessFilter(0.15f);
                break;
            case 5:
                filter = new GPUImageSaturationFilter(1.6f);
                break;
            case 6:
                filter = new GPUImageVignetteFilter();
                break;
            default:
                filter = new GPUImageFilter();
                break;
        }
        listener.onResult(filter);
    }
}
