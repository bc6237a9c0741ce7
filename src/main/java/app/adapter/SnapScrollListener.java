/*
 * Drives a snapping recycler view from scroll-state changes: a drag marks it as user-scrolling,
 * settling marks it settling, and going idle snaps to the center view, clears both flags and ends
 * the scroll. Every new state is stored last, after the branch for it has run.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import belrolor.videomaker.adapter.SnappingRecyclerView;

public class SnapScrollListener extends RecyclerView.OnScrollListener {

    public final SnappingRecyclerView recyclerView;

    public SnapScrollListener(SnappingRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Set only if not already set, so a repeated drag event does not call the setter
            // again.
            if (!SnappingRecyclerView.isUserScrolling(this.recyclerView)) {
                SnappingRecyclerView.setUserScrolling(this.recyclerView, true);
            }
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Snaps first if the view asks for it, clears both flags, then snaps again when a
            // center view exists whose scroll distance is still above zero, and only after that
            // reports the scroll end.
            if (SnappingRecyclerView.shouldSnap(this.recyclerView)) {
                SnappingRecyclerView.snapToView(this.recyclerView, SnappingRecyclerView.getCenterView(this.recyclerView));
            }
            SnappingRecyclerView.setUserScrolling(this.recyclerView, false);
            SnappingRecyclerView.setSettling(this.recyclerView, false);

            if (SnappingRecyclerView.getCenterView(this.recyclerView) != null && SnappingRecyclerView.getScrollDistance(this.recyclerView, SnappingRecyclerView.getCenterView(this.recyclerView)) > 0) {
                SnappingRecyclerView.snapToView(this.recyclerView, SnappingRecyclerView.getCenterView(this.recyclerView));
            }

            SnappingRecyclerView.handleScrollEnd(this.recyclerView);
        } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            SnappingRecyclerView.setSettling(this.recyclerView, true);
        }

        SnappingRecyclerView.setScrollState(this.recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The view's own scroll handling runs before the base class callback.
        SnappingRecyclerView.handleScroll(this.recyclerView);
        super.onScrolled(recyclerView, dx, dy);
    }

}
