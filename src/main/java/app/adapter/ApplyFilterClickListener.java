/*
 * Handles a click on a video row. When the row's download label contains the adapter's use label,
 * it broadcasts the row's adapter position and video URL under a fixed action, then finishes the
 * activity held in the adapter's static context.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import belrolor.videomaker.newscreen.Model;

public class ApplyFilterClickListener implements View.OnClickListener {
    public final VideoAdapter owner;
    public final VideoAdapter.VideoViewHolder holder;
    public final Model model;

    public ApplyFilterClickListener(VideoAdapter videoAdapter, VideoAdapter.VideoViewHolder holder, Model model) {
        this.owner = videoAdapter;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // Rows whose label does not contain the use label ignore the click entirely.
        if (VideoAdapter.VideoViewHolder.getDownloadText(holder).getText().toString().contains(VideoAdapter.getUseLabel(owner))) {
            Intent i = new Intent("com.outthinking.videoonphoto.usefilter");
            i.putExtra("filterPosition", holder.getAdapterPosition());
            i.putExtra("videoUri", model.getVideoUrl());
            VideoAdapter.appContext.sendBroadcast(i);
            ((Activity) VideoAdapter.appContext).finish();
        }
    }
}
