package k.b.i;

import android.content.res.Resources;

/**
 * Holds the Resources the editor hands it when it starts (VideoEditingActivity.onCreate).
 * Nothing else is called on it; the editor's fonts are opened by app.adapter.FontAdapter.
 */
public class FontLoader {

    public final Resources resources;

    public FontLoader(Resources resources) {
        this.resources = resources;
    }
}
