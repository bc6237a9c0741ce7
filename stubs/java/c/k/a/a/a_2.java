// Stand-in for the kbeanie multipicker AudioPicker (not served): f() = pickAudio (system
// picker, audio/*, request 9777), b(data) = submit, a(callback) = setAudioPickerCallback.
package c.k.a.a;

import android.app.Activity;
import android.content.Intent;

import com.kbeanie.multipicker.api.entity.ChosenAudio;

import java.util.List;

public class a_2 extends SystemPicker<ChosenAudio> {
    private static final int REQUEST_CODE = 9777;

    private c.k.a.a.a.a_2 callback;

    public a_2(Activity activity) {
        super(activity, "audio/*", REQUEST_CODE);
    }

    public void a(c.k.a.a.a.a_2 callback) {
        this.callback = callback;
    }

    public void f() {
        pick();
    }

    public void b(Intent data) {
        submit(data);
    }

    @Override
    ChosenAudio newItem() {
        return new ChosenAudio();
    }

    @Override
    void deliver(List<ChosenAudio> items) {
        if (callback != null) {
            callback.c(items);
        }
    }

    @Override
    void deliverError(String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }
}
