package belrolor.videomaker.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SnapLayoutListener;
import app.adapter.SnapScrollListener;

/**
 * A RecyclerView that, once a drag or fling ends, scrolls so that the child nearest its centre
 * sits in the centre. SnapScrollListener drives it through the static accessors below.
 */
public class SnappingRecyclerView extends RecyclerView {
    public boolean userScrolling = false;
    public boolean settling = false;

    public SnappingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new SnapScrollListener(this));
        getViewTreeObserver().addOnGlobalLayoutListener(new SnapLayoutListener(this));
    }

    // Static accessors used by the listener classes.

    public static boolean isUserScrolling(SnappingRecyclerView view) {
        return view.userScrolling;
    }

    public static boolean setUserScrolling(SnappingRecyclerView view, boolean userScrolling) {
        view.userScrolling = userScrolling;
        return userScrolling;
    }

    public static boolean setSettling(SnappingRecyclerView view, boolean settling) {
        view.settling = settling;
        return settling;
    }

    public static int setScrollState(SnappingRecyclerView view, int state) {
        return state;
    }

    /**
     * A snap follows a drag or a fling, never a scroll started from code while idle.
     */
    public static boolean shouldSnap(SnappingRecyclerView view) {
        return view.userScrolling || view.settling;
    }

    public static View getCenterView(SnappingRecyclerView view) {
        return view.findCenterView();
    }

    public static int getScrollDistance(SnappingRecyclerView view, View child) {
        return Math.abs(view.distanceToCenter(child));
    }

    public static void snapToView(SnappingRecyclerView view, View child) {
        view.snapTo(child);
    }

    public static void handleScroll(SnappingRecyclerView view) {
    }

    public static void handleScrollEnd(SnappingRecyclerView view) {
    }

    public final boolean isHorizontal() {
        return getLayoutManager() != null && getLayoutManager().canScrollHorizontally();
    }

    /**
     * Signed distance from the list's centre to the child's centre, along the scroll axis.
     */
    public final int distanceToCenter(View child) {
        if (isHorizontal()) {
            return (child.getLeft() + child.getRight()) / 2 - getWidth() / 2;
        }
        return (child.getTop() + child.getBottom()) / 2 - getHeight() / 2;
    }

    public final View findCenterView() {
        View nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(distanceToCenter(child));
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    public final void snapTo(View child) {
        if (child == null) {
            return;
        }
        int distance = distanceToCenter(child);
        if (distance == 0) {
            return;
        }
        if (isHorizontal()) {
            smoothScrollBy(distance, 0);
        } else {
            smoothScrollBy(0, distance);
        }
    }
}
