/*
 * Behaves the same way as ApplyFilterClickListener. When the row's download label contains the use
 * label, it sends a broadcast with the row's current adapter position and video URL, then closes
 * the activity behind the adapter's static context.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import belrolor.videomaker.newscreen.Model;

public class ApplyFilterTapListener implements View.OnClickListener {
    public final VideoAdapter owner;
    public final VideoAdapter.VideoViewHolder holder;
    public final Model model;

    public ApplyFilterTapListener(VideoAdapter owner, VideoAdapter.VideoViewHolder holder, Model model) {
        this.owner = owner;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (VideoAdapter.VideoViewHolder.getDownloadText(holder).getText().toString().contains(VideoAdapter.getUseLabel(owner))) {
            Intent i = new Intent("com.outthinking.videoonphoto.usefilter");
            i.putExtra("filterPosition", holder.getAdapterPosition());
            i.putExtra("videoUri", model.getVideoUrl());
            // finish() below casts the static appContext to Activity, so that field must hold an
            // Activity when this runs.
            VideoAdapter.appContext.sendBroadcast(i);
            ((Activity) VideoAdapter.appContext).finish();
        }
    }
}
