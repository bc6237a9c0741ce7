// Stand-in for PushDownAnim (not served): a(view) = setPushDownAnimTo, a(mode, scale) =
// setScale. While the view is pressed it is scaled down to the given factor and springs back
// on release. The touch listener returns false, so the view still gets its touches and clicks.
package c.p.a;

import android.view.MotionEvent;
import android.view.View;

public class f_2 implements View.OnTouchListener {
    private static final long DURATION_MS = 50;

    private float scale = 0.97f;

    private f_2(View view) {
        view.setOnTouchListener(this);
    }

    public static f_2 a(View view) {
        return new f_2(view);
    }

    /** mode 0 (the only one the callers use) means "scale to this factor while pressed". */
    public f_2 a(int mode, float scale) {
        this.scale = scale;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                animateTo(view, scale);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animateTo(view, 1f);
                break;
            default:
                break;
        }
        return false;
    }

    private static void animateTo(View view, float target) {
        view.animate().cancel();
        view.animate().scaleX(target).scaleY(target).setDuration(DURATION_MS).start();
    }
}
