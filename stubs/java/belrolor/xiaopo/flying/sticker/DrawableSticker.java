// Stand-in for the StickerView library's DrawableSticker (not served; renamed into
// belrolor.xiaopo.flying.sticker with the StickerView): a sticker showing one Drawable at its natural
// size. Written from the callers (VideoEditingActivity.processBitmap:
// new DrawableSticker(drawable, Gravity.CENTER)); not the library's code.
package belrolor.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {

    private static final int FALLBACK_SIZE = 200;

    private final Drawable drawable;
    private final int width;
    private final int height;

    public DrawableSticker(Drawable drawable, int gravity) {
        this.drawable = drawable;
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            w = drawable.getBounds().width();
            h = drawable.getBounds().height();
        }
        this.width = w > 0 ? w : FALLBACK_SIZE;
        this.height = h > 0 ? h : FALLBACK_SIZE;
        setGravity(gravity);
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void drawContent(Canvas canvas) {
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
    }
}
