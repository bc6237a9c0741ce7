// Stand-in for the StickerView library's Sticker base class (not served; renamed into
// belrolor.xiaopo.flying.sticker with the StickerView). One item on a StickerView: content of a fixed
// size in its own coordinates, placed on the view by a Matrix. Written from the callers; not the
// library's code.
package belrolor.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.View;

public abstract class Sticker {

    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private int gravity = Gravity.CENTER;
    private boolean placed;
    private View host;

    /** Width of the content in its own coordinates. */
    public abstract int getWidth();

    /** Height of the content in its own coordinates. */
    public abstract int getHeight();

    /** Draws the content into (0, 0, getWidth(), getHeight()); the caller has applied the matrix. */
    public abstract void drawContent(Canvas canvas);

    /** Where the sticker view puts the sticker when it is added (a Gravity value). */
    public int getGravity() {
        return gravity;
    }

    protected void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /** Placement on the view: content coordinates to view coordinates. */
    public Matrix getMatrix() {
        return matrix;
    }

    /** True once the view has given the sticker its first position. */
    public boolean isPlaced() {
        return placed;
    }

    public void setPlaced(boolean placed) {
        this.placed = placed;
    }

    /** The view showing the sticker; redrawn when the sticker changes. */
    public void setHost(View host) {
        this.host = host;
    }

    protected void changed() {
        if (host != null) {
            host.postInvalidate();
        }
    }

    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restoreToCount(save);
    }

    /** True when the view point (x, y) lies on the sticker. */
    public boolean contains(float x, float y) {
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }

    /** The four corners on the view: top-left, top-right, bottom-right, bottom-left (x, y pairs). */
    public float[] getCorners() {
        float w = getWidth();
        float h = getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(p);
        return p;
    }

    /** Centre of the sticker on the view. */
    public float[] getCenter() {
        float[] p = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(p);
        return p;
    }
}
