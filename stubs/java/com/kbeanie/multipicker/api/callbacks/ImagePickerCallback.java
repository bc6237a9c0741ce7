// Stand-in for the kbeanie multipicker ImagePickerCallback (served 1.1.31 not used, see
// api/SystemPicker): onImagesChosen(list) = the chosen images, on the main thread.
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

public interface ImagePickerCallback extends PickerCallback {
    void onImagesChosen(List<ChosenImage> images);
}
