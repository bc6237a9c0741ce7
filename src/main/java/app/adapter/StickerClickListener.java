/*
 * Passes the bitmap currently shown in a sticker row's image to the adapter's callback when that
 * image is tapped; the bitmap the callback returns is not used.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class StickerClickListener implements View.OnClickListener{

  public final StickerAdapter adapter;
  public final RecyclerView.ViewHolder viewHolder;

    public StickerClickListener(StickerAdapter adapter, RecyclerView.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    public void onClick(View view) {
        ((StickerAdapter.StickerViewHolder)viewHolder).image.invalidate();
        // The image's drawable must be a BitmapDrawable, otherwise this cast throws
        // ClassCastException.
        Bitmap b = ((BitmapDrawable)  ((StickerAdapter.StickerViewHolder)viewHolder).image.getDrawable()).getBitmap();
        adapter.callback.processBitmap(b);
    }
  }
