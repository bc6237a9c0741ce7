// Stand-in for k4l-video-trimmer's RangeSeekBarView (not served; renamed belrolor.view in the app).
// A horizontal bar with two thumbs (0 = start, 1 = end) whose positions are percentages 0..100;
// it reports touches to k.b.callbacks.RangeSeekListener (the library's range listener under the
// app's name). Written from the callers and the listener interface, not from the library.
package belrolor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import k.b.callbacks.RangeSeekListener;

public class RangeSeekBarView extends View {

    public static final int THUMB_START = 0;
    public static final int THUMB_END = 1;

    private final List<RangeSeekListener> listeners = new ArrayList<>();
    private final float[] values = {0f, 100f};
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float thumbRadius;
    private int activeThumb = -1;

    public RangeSeekBarView(Context context) {
        this(context, null);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setColor(Color.argb(140, 128, 128, 128));
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setColor(Color.rgb(255, 193, 7));
        rangePaint.setStrokeWidth(4 * density);
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
        thumbEdgePaint.setStyle(Paint.Style.STROKE);
        thumbEdgePaint.setStrokeWidth(2 * density);
        thumbEdgePaint.setColor(Color.rgb(255, 193, 7));
    }

    public void addOnRangeSeekBarListener(RangeSeekListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Position of a thumb (THUMB_START or THUMB_END) in percent. */
    public float getThumbValue(int thumb) {
        return values[thumb];
    }

    /**
     * Moves a thumb to a percentage (kept within 0..100 and not past the other thumb) and tells
     * the listeners through onRangeChanged.
     */
    public void setThumbValue(int thumb, float percent) {
        moveThumb(thumb, percent);
        for (RangeSeekListener l : listeners) {
            l.onRangeChanged(this, thumb, values[thumb]);
        }
    }

    /** Puts the thumbs back at 0 and 100 and tells the listeners through onRangeReset. */
    public void resetRange() {
        values[THUMB_START] = 0f;
        values[THUMB_END] = 100f;
        invalidate();
        for (RangeSeekListener l : listeners) {
            l.onRangeReset(this, THUMB_START, values[THUMB_START]);
            l.onRangeReset(this, THUMB_END, values[THUMB_END]);
        }
    }

    /** Moves a thumb without telling the listeners (the trimmer keeps the bar in step). */
    void moveThumb(int thumb, float percent) {
        float v = Math.max(0f, Math.min(100f, percent));
        if (thumb == THUMB_START) {
            v = Math.min(v, values[THUMB_END]);
        } else {
            v = Math.max(v, values[THUMB_START]);
        }
        values[thumb] = v;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedHeight = Math.round(2 * thumbRadius + 12 * density) + getPaddingTop() + getPaddingBottom();
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(wantedHeight, heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius + 3 * density;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius - 3 * density;
    }

    private float xOf(float percent) {
        return left() + (right() - left()) * percent / 100f;
    }

    private float percentAt(float x) {
        float span = right() - left();
        return span <= 0 ? 0f : (x - left()) * 100f / span;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (right() <= left()) {
            return;
        }
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x0 = xOf(values[THUMB_START]);
        float x1 = xOf(values[THUMB_END]);
        canvas.drawLine(left(), cy, right(), cy, trackPaint);
        canvas.drawLine(x0, cy, x1, cy, rangePaint);
        for (float x : new float[]{x0, x1}) {
            canvas.drawCircle(x, cy, thumbRadius, thumbPaint);
            canvas.drawCircle(x, cy, thumbRadius, thumbEdgePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float d0 = Math.abs(x - xOf(values[THUMB_START]));
                float d1 = Math.abs(x - xOf(values[THUMB_END]));
                // The nearer thumb; when both sit together, the one on the side of the touch.
                if (d0 == d1) {
                    activeThumb = x < xOf(values[THUMB_START]) ? THUMB_START : THUMB_END;
                } else {
                    activeThumb = d0 < d1 ? THUMB_START : THUMB_END;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                for (RangeSeekListener l : listeners) {
                    l.onStartTouch(this, activeThumb, values[activeThumb]);
                }
                setThumbValue(activeThumb, percentAt(x));
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (activeThumb >= 0) {
                    setThumbValue(activeThumb, percentAt(x));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activeThumb >= 0) {
                    int thumb = activeThumb;
                    activeThumb = -1;
                    for (RangeSeekListener l : listeners) {
                        l.onStopTouch(this, thumb, values[thumb]);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
