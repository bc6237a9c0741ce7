/*
 * Per-row click listener made by EffectAdapter on each bind. It forwards the position captured at
 * bind time to the adapter's ItemSelectListener, looked up through EffectAdapter.getListener.
 */
package app.editor;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
  public final EffectAdapter adapter;
  public final int position;

  public ItemClickListener(EffectAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    EffectAdapter.getListener(adapter).onSelect(position);
  }

}
