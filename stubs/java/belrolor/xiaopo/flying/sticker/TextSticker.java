// Stand-in for the StickerView library's TextSticker (not served; renamed into
// belrolor.xiaopo.flying.sticker with the StickerView). A sticker with a fixed box that shows
// multi-line text, sized to fit the box between a minimum and a maximum text size, in its colour,
// typeface and alignment, over an optional background drawable. Members are those the callers use
// (VideoEditingActivity, app/handlers, app/adapter); written from them, not from the library.
package belrolor.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class TextSticker extends Sticker {

    private static final float BOX_WIDTH_DP = 240f;
    private static final float BOX_HEIGHT_DP = 160f;
    private static final float PADDING_FRACTION = 0.08f;

    private final DisplayMetrics metrics;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int width;
    private final int height;

    private String text = "";
    private int textColor = Color.BLACK;
    private float maxSizeSp = 32f;
    private float minSizeSp = 6f;
    private Typeface typeface = Typeface.DEFAULT;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private Drawable background;

    private StaticLayout layout;
    private boolean layoutDirty = true;

    public TextSticker(Context context) {
        metrics = context.getResources().getDisplayMetrics();
        width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BOX_WIDTH_DP, metrics));
        height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BOX_HEIGHT_DP, metrics));
    }

    /** Fits the text to the box now (it is also fitted when drawn after a change). */
    public TextSticker resizeText() {
        fitText();
        return this;
    }

    /** Sets the text. */
    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        textChanged();
        return this;
    }

    /** The text shown. */
    public CharSequence getText() {
        return text;
    }

    /** Largest text size (sp) tried when fitting. */
    public TextSticker setMaxTextSize(float maxSizeSp) {
        this.maxSizeSp = maxSizeSp;
        textChanged();
        return this;
    }

    /** Smallest text size (sp) used when fitting. */
    public TextSticker setMinTextSize(float minSizeSp) {
        this.minSizeSp = minSizeSp;
        textChanged();
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        this.typeface = typeface == null ? Typeface.DEFAULT : typeface;
        textChanged();
        return this;
    }

    public TextSticker setTextColor(int color) {
        this.textColor = color;
        changed();
        return this;
    }

    /** The text colour. */
    public int getTextColor() {
        return textColor;
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment == null ? Layout.Alignment.ALIGN_CENTER : alignment;
        textChanged();
        return this;
    }

    /** Background drawn under the text, stretched to the box (e.g. a speech bubble). */
    public TextSticker setDrawable(Drawable background) {
        this.background = background;
        changed();
        return this;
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
        fitText();
        int save = canvas.save();
        canvas.clipRect(0, 0, width, height);
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        paint.setColor(textColor);
        float pad = padding();
        float top = pad + Math.max(0f, (height - 2 * pad - layout.getHeight()) / 2f);
        canvas.translate(pad, top);
        layout.draw(canvas);
        canvas.restoreToCount(save);
    }

    private void textChanged() {
        layoutDirty = true;
        changed();
    }

    private float padding() {
        return Math.min(width, height) * PADDING_FRACTION;
    }

    private float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }

    /** Picks the largest size between min and max whose wrapped text fits the box height. */
    private void fitText() {
        if (!layoutDirty && layout != null) {
            return;
        }
        float pad = padding();
        int innerWidth = Math.max(1, Math.round(width - 2 * pad));
        float innerHeight = height - 2 * pad;
        float lo = spToPx(Math.min(minSizeSp, maxSizeSp));
        float hi = spToPx(Math.max(minSizeSp, maxSizeSp));
        paint.setTypeface(typeface);

        float best = lo;
        if (heightAt(hi, innerWidth) <= innerHeight) {
            best = hi;
        } else {
            for (int i = 0; i < 14 && hi - lo > 0.5f; i++) {
                float mid = (lo + hi) / 2f;
                if (heightAt(mid, innerWidth) <= innerHeight) {
                    best = mid;
                    lo = mid;
                } else {
                    hi = mid;
                }
            }
        }
        paint.setTextSize(best);
        layout = build(innerWidth);
        layoutDirty = false;
    }

    private int heightAt(float sizePx, int innerWidth) {
        paint.setTextSize(sizePx);
        return build(innerWidth).getHeight();
    }

    private StaticLayout build(int innerWidth) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, innerWidth)
                .setAlignment(alignment)
                .setIncludePad(false)
                .build();
    }
}
