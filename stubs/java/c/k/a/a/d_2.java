// Stand-in for the kbeanie multipicker ImagePicker (not served): h() = pickImage (system
// picker, image/*, request 3111), c(data) = submit, a(callback) = setImagePickerCallback.
package c.k.a.a;

import android.app.Activity;
import android.content.Intent;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

public class d_2 extends SystemPicker<ChosenImage> {
    private static final int REQUEST_CODE = 3111;

    private c.k.a.a.a.e_2 callback;

    public d_2(Activity activity) {
        super(activity, "image/*", REQUEST_CODE);
    }

    public void a(c.k.a.a.a.e_2 callback) {
        this.callback = callback;
    }

    public void h() {
        pick();
    }

    public void c(Intent data) {
        submit(data);
    }

    @Override
    ChosenImage newItem() {
        return new ChosenImage();
    }

    @Override
    void deliver(List<ChosenImage> items) {
        if (callback != null) {
            callback.a(items);
        }
    }

    @Override
    void deliverError(String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }
}
