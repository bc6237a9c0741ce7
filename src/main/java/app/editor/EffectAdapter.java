/*
 * Shows a horizontal RecyclerView of effect tiles, each pairing a LabelItem's index, used as an
 * image resource, with its label text. Taps on a tile's image go through an ItemClickListener,
 * which passes the row position back to the ItemSelectListener given at construction. The list is
 * read for every bind and count, and it is not copied.
 */
package app.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.ItemSelectListener;
import app.adapter.LabelItem;
import belrolor.videomaker.videoeditor.R;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {

    public List<LabelItem> list;
    public Context context;
    public ItemSelectListener eventlistener;

    public EffectAdapter(List<LabelItem> list, Context cont, ItemSelectListener listener) {
        this.list = list;
        this.context = cont;
        this.eventlistener = listener;
    }

    /**
     * Static accessor that ItemClickListener uses to reach the selection listener when a tile is
     * tapped.
     */
    public static ItemSelectListener getListener(EffectAdapter adapter) {
        return adapter.eventlistener;
    }

    /**
     * View holder class
     */
    public class EffectViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView image;

        public EffectViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.idProductImage);
            name = itemView.findViewById(R.id.effectnameadapter);
        }
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_list_item, parent, false);
        EffectViewHolder viewHolder = new EffectViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(EffectViewHolder holder, final int position) {
        // getIndex is passed to setImageResource, so every LabelItem's index must be a drawable
        // resource id.
        holder.image.setImageResource(list.get(position).getIndex());
        holder.name.setText(list.get(position).getLabel());
        // A fresh listener is made on each bind and captures this bind's position, so a tap
        // reports the position as it was when the row was last bound.
        holder.image.setOnClickListener(new ItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
