package app.editor.image;

import android.content.Context;

/**
 * Holds the context of the screen that made it.
 */
public class ImageStore {

    public final Context context;

    public ImageStore(Context context) {
        this.context = context;
    }
}
