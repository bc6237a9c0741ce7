// Stand-in for HorizontalSlideColorPicker (a horizontal slide colour picker after veritas1's
// vertical-slide-color-picker; not served, renamed belrolor.github.veritas1 in the app).
// A horizontal strip (white into the hues, round the colour wheel, into black) with a marker;
// touching or dragging reports the colour under the finger as "#RRGGBB".
// Members are those the callers use (VideoSquare, VideoEditingActivity); written from them.
package belrolor.github.veritas1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HorizontalSlideColorPicker extends View {

    /** Gets the picked colour as "#RRGGBB". */
    public interface OnColorChangedListener {
        void onColorChanged(String color);
    }

    // The strip: white blending into red over the first 10 %, the hue circle (red back to red)
    // over the middle, red blending into black over the last 10 %.
    private static final float WHITE_END = 0.1f;
    private static final float BLACK_START = 0.9f;

    private final Paint stripPaint = new Paint();
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerOutline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF markerRect = new RectF();
    private final float density;

    private OnColorChangedListener listener;
    private float markerFraction = 0.5f;

    public HorizontalSlideColorPicker(Context context) {
        this(context, null);
    }

    public HorizontalSlideColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3 * density);
        markerPaint.setColor(Color.WHITE);
        markerOutline.setStyle(Paint.Style.STROKE);
        markerOutline.setStrokeWidth(5 * density);
        markerOutline.setColor(Color.DKGRAY);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /** The colour at a fraction (0..1) of the strip's width. */
    static int colorAt(float t) {
        t = Math.max(0f, Math.min(1f, t));
        if (t < WHITE_END) {
            return blend(Color.WHITE, Color.RED, t / WHITE_END);
        }
        if (t > BLACK_START) {
            return blend(Color.RED, Color.BLACK, (t - BLACK_START) / (1f - BLACK_START));
        }
        float hue = (t - WHITE_END) / (BLACK_START - WHITE_END) * 360f;
        return Color.HSVToColor(new float[]{hue % 360f, 1f, 1f});
    }

    private static int blend(int from, int to, float f) {
        int r = Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.rgb(r, g, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedHeight = Math.round(32 * density) + getPaddingTop() + getPaddingBottom();
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(wantedHeight, heightMeasureSpec));
    }

    private float stripLeft() {
        return getPaddingLeft() + 4 * density;
    }

    private float stripRight() {
        return getWidth() - getPaddingRight() - 4 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = stripLeft();
        float right = stripRight();
        if (right <= left) {
            return;
        }
        float top = getPaddingTop() + 6 * density;
        float bottom = getHeight() - getPaddingBottom() - 6 * density;
        int columns = (int) Math.ceil(right - left);
        for (int i = 0; i < columns; i++) {
            stripPaint.setColor(colorAt(i / (float) Math.max(1, columns - 1)));
            canvas.drawRect(left + i, top, Math.min(right, left + i + 1), bottom, stripPaint);
        }
        float x = left + markerFraction * (right - left);
        float half = 3 * density;
        markerRect.set(x - half, getPaddingTop() + 2 * density, x + half,
                getHeight() - getPaddingBottom() - 2 * density);
        canvas.drawRoundRect(markerRect, half, half, markerOutline);
        canvas.drawRoundRect(markerRect, half, half, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                pick(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                pick(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void pick(float x) {
        float left = stripLeft();
        float right = stripRight();
        if (right <= left) {
            return;
        }
        markerFraction = Math.max(0f, Math.min(1f, (x - left) / (right - left)));
        invalidate();
        if (listener != null) {
            listener.onColorChanged(String.format("#%06X", 0xFFFFFF & colorAt(markerFraction)));
        }
    }
}
