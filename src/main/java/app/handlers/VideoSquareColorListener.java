package app.handlers;

import android.graphics.Color;

import belrolor.github.veritas1.HorizontalSlideColorPicker;
import belrolor.videomaker.videoeditor.VideoSquare;

public class VideoSquareColorListener implements HorizontalSlideColorPicker.a_2 {
    public final VideoSquare square;

    public VideoSquareColorListener(VideoSquare square) {
        this.square = square;
    }

    /**
     * color must be a string that Color.parseColor accepts. Otherwise it throws
     * IllegalArgumentException and the background stays unchanged.
     */
    @Override
    public void a(String color) {

        VideoSquare.getFrameLayout(square).refreshDrawableState();
        VideoSquare.getFrameLayout(square).setBackgroundColor(Color.parseColor(color));
        VideoSquare.getFrameLayout(square).setDrawingCacheEnabled(true);

    }
}
