// Stand-in for the kbeanie multipicker AudioPickerCallback (served 1.1.31 not used, see
// api/SystemPicker): onAudiosChosen(list) = the chosen audio files, on the main thread.
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenAudio;

import java.util.List;

public interface AudioPickerCallback extends PickerCallback {
    void onAudiosChosen(List<ChosenAudio> audios);
}
