/*
 * On each picker change, parses the color string and sets it as the frame layout's background,
 * then turns on its drawing cache. Color.parseColor throws IllegalArgumentException on a string it
 * cannot parse.
 */
package app.handlers;

import android.graphics.Color;

import belrolor.github.veritas1.HorizontalSlideColorPicker;
import belrolor.videomaker.videoeditor.VideoSquare;

public class VideoSquareColorListener implements HorizontalSlideColorPicker.OnColorChangedListener {
    public final VideoSquare square;

    public VideoSquareColorListener(VideoSquare square) {
        this.square = square;
    }

    @Override
    public void onColorChanged(String color) {

        square.frameLayout.refreshDrawableState();
        square.frameLayout.setBackgroundColor(Color.parseColor(color));
        square.frameLayout.setDrawingCacheEnabled(true);

    }
}
