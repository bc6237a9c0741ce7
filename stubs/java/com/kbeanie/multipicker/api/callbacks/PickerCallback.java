// Stand-in for the kbeanie multipicker PickerCallback (served 1.1.31 not used, see
// api/SystemPicker): the error half shared by the image, video and audio picker callbacks.
package com.kbeanie.multipicker.api.callbacks;

public interface PickerCallback {
    void onError(String message);
}
