package promo.ads;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps on RecyclerView children into OnItemClickListener calls with the adapter position.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    public OnItemClickListener listener;
    public GestureDetector gestureDetector;

    public RecyclerTouchListener(Context context, final OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector  = new GestureDetector(context, new TapGestureListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // Touches outside any child, or with no listener set, are ignored, and so are taps on a
        // child that has no position (RecyclerView.NO_POSITION, -1) while it is being removed or
        // laid out again.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)
                && rv.getChildAdapterPosition(childView) != RecyclerView.NO_POSITION) {
            listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
        }
        // Always false, so the RecyclerView keeps handling scrolling and the children keep their
        // own touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
