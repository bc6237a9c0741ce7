// Stand-in for the kbeanie multipicker VideoPicker (served 1.1.31 not used, see SystemPicker):
// pickVideo opens the system picker (video/*, request 5333, the library's PICK_VIDEO_DEVICE).
// shouldGenerateMetadata / shouldGeneratePreviewImages are the library's switches: no caller
// reads metadata or previews, so this stand-in accepts them and makes neither.
package com.kbeanie.multipicker.api;

import android.app.Activity;

import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenVideo;

import java.util.List;

public class VideoPicker extends SystemPicker<ChosenVideo> {
    private static final int REQUEST_CODE = 5333;

    private VideoPickerCallback callback;

    public VideoPicker(Activity activity) {
        super(activity, "video/*", REQUEST_CODE);
    }

    public void shouldGenerateMetadata(boolean generateMetadata) {
    }

    public void shouldGeneratePreviewImages(boolean generatePreviewImages) {
    }

    public void setVideoPickerCallback(VideoPickerCallback callback) {
        this.callback = callback;
    }

    public void pickVideo() {
        pick();
    }

    @Override
    ChosenVideo newItem() {
        return new ChosenVideo();
    }

    @Override
    void deliver(List<ChosenVideo> items) {
        if (callback != null) {
            callback.onVideosChosen(items);
        }
    }

    @Override
    void deliverError(String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }
}
