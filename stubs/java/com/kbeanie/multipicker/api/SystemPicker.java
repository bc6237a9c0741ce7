// Stand-in for the kbeanie multipicker picker base (PickerManager). The served
// com.kbeanie:multipicker:1.1.31 is not used: it is built on the pre-androidx support library
// (not on Maven Central). Its picker constructors name android.support.v4.app.Fragment, so a call
// doesn't compile without it, and its processing thread checks the storage permission through
// android.support.v4.content.ContextCompat on every content Uri pick (NoClassDefFoundError here).
// pick() starts the system picker (ACTION_GET_CONTENT of one MIME type) for a result;
// submit(data) turns the returned Uri into one chosen item and hands it to the callback on the
// main thread, or reports onError when the result carries no Uri.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.kbeanie.multipicker.api.entity.ChosenFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

abstract class SystemPicker<T extends ChosenFile> {
    private final Activity activity;
    private final String mimeType;
    private final int requestCode;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    SystemPicker(Activity activity, String mimeType, int requestCode) {
        this.activity = activity;
        this.mimeType = mimeType;
        this.requestCode = requestCode;
    }

    abstract T newItem();

    abstract void deliver(List<T> items);

    abstract void deliverError(String message);

    final void pick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    public final void submit(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            mainHandler.post(() -> deliverError("The picker returned no item."));
            return;
        }
        List<T> items = new ArrayList<>();
        items.add(describe(uri));
        mainHandler.post(() -> deliver(items));
    }

    private T describe(Uri uri) {
        T item = newItem();
        item.setQueryUri(uri.toString());
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            item.setOriginalPath(file.getPath());
        }
        return item;
    }
}
