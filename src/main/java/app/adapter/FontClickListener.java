/*
 * Handles a click on one font row. It marks the row selected, refreshes the whole list and makes
 * the sticker view editable. When a text sticker is present, it sets that sticker's typeface from
 * the row's asset font.
 */
package app.adapter;

import android.graphics.Typeface;
import android.view.View;

import belrolor.xiaopo.flying.sticker.TextSticker;

public class FontClickListener implements View.OnClickListener {

    public final FontAdapter adapter;
    public final int position;

    public FontClickListener(FontAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        FontAdapter.setSelectedPosition(adapter,position);
        // A full refresh is needed so the previously selected row loses its highlight.
        adapter.notifyDataSetChanged();

        FontAdapter.getStickerView(adapter).setEditable(true);
        FontAdapter.getStickerView(adapter).invalidate();

        if (FontAdapter.getTypefaceOwner(adapter) != null) {
            if (FontAdapter.getTypefaceOwner(adapter) instanceof TextSticker) {
                FontAdapter.getTypefaceOwner(adapter).setTypeface(Typeface.createFromAsset(FontAdapter.getContext(adapter).getAssets(),FontAdapter.getFontFiles(adapter)[position]));
            }
        } else {
            Typeface typeface = Typeface.createFromAsset(FontAdapter.getContext(adapter).getAssets(),FontAdapter.getFontFiles(adapter)[position]);
        }
    }
}
