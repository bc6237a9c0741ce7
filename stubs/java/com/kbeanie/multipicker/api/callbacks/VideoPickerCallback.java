// Stand-in for the kbeanie multipicker VideoPickerCallback (served 1.1.31 not used, see
// api/SystemPicker): onVideosChosen(list) = the chosen videos, on the main thread.
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenVideo;

import java.util.List;

public interface VideoPickerCallback extends PickerCallback {
    void onVideosChosen(List<ChosenVideo> videos);
}
