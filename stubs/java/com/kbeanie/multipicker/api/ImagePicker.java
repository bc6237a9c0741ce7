// Stand-in for the kbeanie multipicker ImagePicker (served 1.1.31 not used, see SystemPicker):
// pickImage opens the system picker (image/*, request 3111, the library's PICK_IMAGE_DEVICE).
package com.kbeanie.multipicker.api;

import android.app.Activity;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

/**
 * The host must pass its result Intent to submit; the one-item list or error then reaches the
 * callback, or nothing if none is set.
 */
public class ImagePicker extends SystemPicker<ChosenImage> {
    private static final int REQUEST_CODE = 3111;

    private ImagePickerCallback callback;

    public ImagePicker(Activity activity) {
        super(activity, "image/*", REQUEST_CODE);
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void pickImage() {
        pick();
    }

    @Override
    ChosenImage newItem() {
        return new ChosenImage();
    }

    @Override
    void deliver(List<ChosenImage> items) {
        if (callback != null) {
            callback.onImagesChosen(items);
        }
    }

    @Override
    void deliverError(String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }
}
