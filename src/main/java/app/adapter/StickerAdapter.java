/*
 * Shows sticker images in rows that each hold an image and a close button. Taps reach the hosting
 * context through StickerCallback: an image tap hands the shown bitmap to processBitmap through
 * StickerClickListener, and a close tap sends the text "close" to processText through
 * CloseClickListener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import belrolor.videomaker.videoeditor.R;

public class StickerAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<StickerItem> items;
    public StickerAdapter.StickerCallback callback;

    public StickerAdapter(List<StickerItem> items, Context context) {
        this.items = items;
        this.context = context;
        // The context must implement StickerCallback, otherwise this cast throws
        // ClassCastException while the adapter is being built.
        callback = (StickerAdapter.StickerCallback) context;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerItem item = items.get(position);
        StickerViewHolder viewHolder = (StickerViewHolder) holder;
        viewHolder.image.setImageResource(item.getImageRes());
        // A new listener is attached on every bind, so it always refers to the holder being bound
        // now.
        viewHolder.image.setOnClickListener(new StickerClickListener(this, holder));

        // Only the item at position 2 has its close button made visible; a row bound again for
        // another position hides it.
        if (position == 2) {
            viewHolder.closeButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.closeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params from
        // the RecyclerView without adding it; the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_list_item,parent, false);
        return new StickerViewHolder(itemView);
    }

    public   interface StickerCallback {
        String processText(String text);
        Bitmap processBitmap(Bitmap b);
    }

    /**
     * Non-static, so it can hand the enclosing adapter to its close listener, which is attached
     * once per holder at creation.
     */
    class StickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public Button closeButton;

        public StickerViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.stickerview);
            closeButton = v.findViewById(R.id.closercycle);
            closeButton.setOnClickListener(new CloseClickListener(this, StickerAdapter.this));
        }

    }


}
