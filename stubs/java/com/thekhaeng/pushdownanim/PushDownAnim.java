// Stand-in for PushDownAnim (com.thekhaeng.pushdownanim, not served). While a view is pressed it
// is scaled down to the given factor and springs back on release. The touch listener returns
// false, so the view still gets its touches and clicks.
package com.thekhaeng.pushdownanim;

import android.view.MotionEvent;
import android.view.View;

public class PushDownAnim implements View.OnTouchListener {
    /** setScale's mode: scale to the given factor while pressed (the only one the callers use). */
    public static final int MODE_SCALE = 0;

    private static final long DURATION_MS = 50;

    private float scale = 0.97f;

    private PushDownAnim(View... views) {
        for (View view : views) {
            view.setOnTouchListener(this);
        }
    }

    public static PushDownAnim setPushDownAnimTo(View... views) {
        return new PushDownAnim(views);
    }

    public PushDownAnim setScale(int mode, float scale) {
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
