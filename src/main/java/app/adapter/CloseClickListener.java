/*
 * Forwards a tap on a sticker row's close button to the adapter's callback as the fixed text
 * "close", whichever row was tapped.
 */
package app.adapter;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {

     public final StickerAdapter.StickerViewHolder holder;
     public final StickerAdapter adapter;

    public CloseClickListener(StickerAdapter.StickerViewHolder holder, StickerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    public void onClick(View view) {
        adapter.callback.processText("close");
    }
}
