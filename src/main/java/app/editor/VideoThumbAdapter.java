/*
 * Shows a RecyclerView of thumbnails for local file paths, each loaded by Picasso into an 80x80
 * image with a progress placeholder and an error drawable. Clicks go through ThumbClickListener to
 * the ThumbSelectListener set by setListener. Until one is set, taps are ignored.
 */
package app.editor;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import app.handlers.ThumbSelectListener;
import belrolor.videomaker.videoeditor.R;

public class VideoThumbAdapter extends RecyclerView.Adapter<VideoThumbAdapter.ThumbViewHolder> {
  public ArrayList<String> paths;
  public Context context;
  public ThumbSelectListener listener;

  public VideoThumbAdapter(Context context, ArrayList<String> paths){
    this.context = context;
    this.paths = paths;
  }
  /**
   * Static accessor used by ThumbClickListener; it returns null until setListener has been called.
   */
  public static ThumbSelectListener getListener(VideoThumbAdapter adapter) {
    return adapter.listener;
  }

  public void setListener(ThumbSelectListener listener) {
    this.listener = listener;
  }

  @Override
  public void onBindViewHolder(ThumbViewHolder holder, final int position) {
    String path = paths.get(position);
    // Each path is treated as a local file through Uri.fromFile.
    com.squareup.picasso.RequestCreator r = com.squareup.picasso.Picasso.with(context).load(Uri.fromFile(new File(path)));
    // resize decodes to exactly 80x80; with no centerCrop or centerInside, images of another shape
    // are stretched to fit.
    r.resize(80, 80);
    r.placeholder(R.drawable.progress_animation);
    r.error(R.drawable.error);
    // Loading into the holder's ImageView lets Picasso cancel an earlier request for the same
    // recycled view, and the callback logs the outcome.
    r.into(holder.thumbImage, new ImageLoadCallback(this));
    // The holder is captured instead of the bind position, so a click reports the position current
    // at click time.
    holder.thumbImage.setOnClickListener(new ThumbClickListener(this, holder));

  }

  @Override
  public int getItemCount() {
    return paths.size();
  }

  @Override
  public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row, parent, false);
    ThumbViewHolder viewHolder = new ThumbViewHolder(view);
    return viewHolder;
  }

  class ThumbViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbImage;

    public ThumbViewHolder(View itemView) {
      super(itemView);
      thumbImage = itemView.findViewById(R.id.rowimageview);
    }
  }
}
