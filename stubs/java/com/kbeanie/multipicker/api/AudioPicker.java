// Stand-in for the kbeanie multipicker AudioPicker (served 1.1.31 not used, see SystemPicker):
// pickAudio opens the system picker (audio/*, request 9777, the library's PICK_AUDIO).
package com.kbeanie.multipicker.api;

import android.app.Activity;

import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenAudio;

import java.util.List;

/**
 * The host must pass its result Intent to submit; the one-item list or error then reaches the
 * callback, or nothing if none is set.
 */
public class AudioPicker extends SystemPicker<ChosenAudio> {
    private static final int REQUEST_CODE = 9777;

    private AudioPickerCallback callback;

    public AudioPicker(Activity activity) {
        super(activity, "audio/*", REQUEST_CODE);
    }

    public void setAudioPickerCallback(AudioPickerCallback callback) {
        this.callback = callback;
    }

    public void pickAudio() {
        pick();
    }

    @Override
    ChosenAudio newItem() {
        return new ChosenAudio();
    }

    @Override
    void deliver(List<ChosenAudio> items) {
        if (callback != null) {
            callback.onAudiosChosen(items);
        }
    }

    @Override
    void deliverError(String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }
}
