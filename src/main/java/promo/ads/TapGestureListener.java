/*
 * Makes the GestureDetector report true for a single tap-up, which RecyclerTouchListener uses to
 * tell a tap from a scroll or another gesture.
 */
package promo.ads;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {


    public final RecyclerTouchListener touchListener;

    public TapGestureListener(RecyclerTouchListener recyclerTouchListener) {
        touchListener = recyclerTouchListener;

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
