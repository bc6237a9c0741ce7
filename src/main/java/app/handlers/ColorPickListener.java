/*
 * Handles a colour pick from the slider. It makes the sticker view editable and redraws it, stores
 * the colour string on the activity, and parses it with Color.parseColor. If a text sticker is
 * set, the colour is also applied to the view's current sticker. Any exception is printed and
 * swallowed.
 */
package app.handlers;

import android.graphics.Color;

import belrolor.github.veritas1.HorizontalSlideColorPicker;
import belrolor.videomaker.videoeditor.VideoEditingActivity;
import belrolor.xiaopo.flying.sticker.TextSticker;

public class ColorPickListener implements HorizontalSlideColorPicker.OnColorChangedListener {
    public final VideoEditingActivity activity;

    public ColorPickListener(VideoEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(String color) {
        VideoEditingActivity.getStickerView(this.activity).setEditable(true);
        VideoEditingActivity.getStickerView(this.activity).invalidate();
        // The string is stored before parsing, so it is kept even when Color.parseColor rejects it
        // and the catch runs.
        this.activity.pickedColor = color;
        try {
            if (this.activity.textSticker != null) {
                // The field is replaced by the view's current sticker. If that sticker is not a
                // TextSticker, the cast throws and the colour is not applied.
                this.activity.textSticker = (TextSticker) VideoEditingActivity.getStickerView(this.activity).getCurrentSticker();
                VideoEditingActivity.setTextColor(this.activity, Color.parseColor(color));
                this.activity.textSticker.setTextColor(VideoEditingActivity.getTextColor(this.activity));
            } else {
                // Without a text sticker, the parsed colour is only saved on the activity.
                VideoEditingActivity.setTextColor(this.activity, Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
