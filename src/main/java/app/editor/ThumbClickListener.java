/*
 * Per-row click listener for VideoThumbAdapter that reports the tapped row to the adapter's
 * ThumbSelectListener, but only if one has been set.
 */
package app.editor;

import android.view.View;

public class ThumbClickListener implements View.OnClickListener {
  public final VideoThumbAdapter adapter;
  public final VideoThumbAdapter.ThumbViewHolder holder;

  public ThumbClickListener(VideoThumbAdapter adapter, VideoThumbAdapter.ThumbViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    // The position is read at click time, so it follows moves since binding; it can be
    // RecyclerView.NO_POSITION (-1) while the row is being removed.
    if (VideoThumbAdapter.getListener(adapter) != null) {
      VideoThumbAdapter.getListener(adapter).onThumbSelected(holder.getAdapterPosition());
    }
  }
}
