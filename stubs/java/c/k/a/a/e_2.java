// Stand-in for the kbeanie multipicker VideoPicker (not served): h() = pickVideo (system
// picker, video/*, request 5333), c(data) = submit, a(callback) = setVideoPickerCallback.
// a(boolean)/b(boolean) are the library's metadata / preview-image switches: no caller reads
// metadata or previews, so this stand-in accepts them and makes neither.
package c.k.a.a;

import android.app.Activity;
import android.content.Intent;

import com.kbeanie.multipicker.api.entity.ChosenVideo;

import java.util.List;

public class e_2 extends SystemPicker<ChosenVideo> {
    private static final int REQUEST_CODE = 5333;

    private c.k.a.a.a.c_2 callback;

    public e_2(Activity activity) {
        super(activity, "video/*", REQUEST_CODE);
    }

    public void a(boolean generateMetadata) {
    }

    public void b(boolean generatePreviewImages) {
    }

    public void a(c.k.a.a.a.c_2 callback) {
        this.callback = callback;
    }

    public void h() {
        pick();
    }

    public void c(Intent data) {
        submit(data);
    }

    @Override
    ChosenVideo newItem() {
        return new ChosenVideo();
    }

    @Override
    void deliver(List<ChosenVideo> items) {
        if (callback != null) {
            callback.b(items);
        }
    }

    @Override
    void deliverError(String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }
}
