/*
 * Unregisters itself from the given recycler view's tree observer on the first global layout pass
 * after it is registered, so it fires once and does no other work.
 */
package app.adapter;

import android.view.ViewTreeObserver;

import belrolor.videomaker.adapter.SnappingRecyclerView;

public class SnapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SnappingRecyclerView recyclerView;

    public SnapLayoutListener(SnappingRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onGlobalLayout() {
        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}
