/*
 * RecyclerView adapter that shows each AppPromo as a row with its app name and an icon that
 * Picasso fetches from iconUrl. onCreateViewHolder inflates the row layout and caches its views in
 * PromoViewHolder, and onBindViewHolder fills them for a position. The list is kept by reference,
 * not copied, so changes to it appear only after the adapter is notified.
 */
package promo.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.android.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.PromoViewHolder> {
    public Context context;
    public List<AppPromo> promos;

    public PromoAdapter(Context context, List<AppPromo> promos) {
        this.context = context;
        this.promos = promos;
    }

    @Override
    public void onBindViewHolder(PromoViewHolder holder, int position) {
        holder.title.setText(promos.get(position).getAppName());
        // Loading into holder.icon also cancels any earlier Picasso request for that ImageView,
        // which matters when rows are recycled.
        RequestCreator request= Picasso.with(context).load(promos.get(position).getIconUrl());
        // The image is decoded at 280 by 280 pixels whatever its source size; without centerCrop
        // or centerInside it is stretched to that square.
        request.resize(280, 280);
        request.into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return this.promos.size();
    }

    @Override
    public PromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false keeps the row's layout params and
        // leaves attaching the row to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_firstscreen_crosspromo, parent, false);
        return new PromoViewHolder(v);
    }

    /**
     * Looks up each row's views once, so binding avoids repeated findViewById calls.
     */
    class PromoViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public PromoViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.imageCrossPromoFirst);
            this.title = itemView.findViewById(R.id.tvCrossPromoFirst);
        }
    }
}
