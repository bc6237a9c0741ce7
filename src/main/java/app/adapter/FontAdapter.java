/*
 * RecyclerView adapter with one row per bundled font asset; each row's text is drawn in that row's
 * typeface. The selected row uses the accent color and all others are gray. A click goes through
 * FontClickListener, which records the selection, redraws every row and applies the font to the
 * text sticker given at construction.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import belrolor.videomaker.videoeditor.R;
import belrolor.xiaopo.flying.sticker.StickerView;
import belrolor.xiaopo.flying.sticker.TextSticker;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    /**
     * No row is selected at first, so every row starts gray.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;
    /**
     * Paths relative to the assets root, loaded with Typeface.createFromAsset; the array length is
     * the item count.
     */
    public String[] fontFiles = {
            "Creator_Campotype_smcp.otf",
            "Gangnam.ttf",
            "GREEB___.ttf",
            "Little Snorlax.ttf",
            "Miss Smarty Pants Skinny.ttf",
            "Miss Smarty Pants.ttf",
            "POSTOFFICE.ttf",
            "riesling.ttf",
            "SouthernAire_Personal_Use_Only.ttf"

    };

    public Context context;
    public StickerView stickerView;
    /**
     * Sticker that receives the chosen typeface; when null, a click only updates the selection.
     */
    public TextSticker typefaceOwner;

    public FontAdapter(Context context, StickerView stickerView, TextSticker typefaceOwner) {
        this.context = context;
        this.stickerView = stickerView;
        this.typefaceOwner = typefaceOwner;
    }

    /**
     * Static setter used by FontClickListener; it returns the position it stored.
     */
    public static int setSelectedPosition(FontAdapter adapter, int position) {
        adapter.selectedPosition = position;
        return position;
    }

    public static StickerView getStickerView(FontAdapter adapter) {
        return adapter.stickerView;
    }

    public static TextSticker getTypefaceOwner(FontAdapter adapter) {
        return adapter.typefaceOwner;
    }

    public static Context getContext(FontAdapter adapter) {
        return adapter.context;
    }

    public static String[] getFontFiles(FontAdapter adapter) {
        return adapter.fontFiles;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.global_size_layout, parent, false);
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        // Color depends only on selectedPosition, so every row must rebind after a click for the
        // old highlight to clear.
        holder.nameView.setTextColor(selectedPosition == position ? ContextCompat.getColor(context, R.color.effects_strip_color) : Color.GRAY);
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

        // A new Typeface is created from assets on every bind; a missing asset file makes
        // createFromAsset throw.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontFiles[position]);
        holder.nameView.setTypeface(typeface);

        // A fresh listener on each bind captures this row's position.
        holder.nameView.setOnClickListener(new FontClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return fontFiles.length;
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public FontViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.bg_icon_btn);
        }
    }
}
