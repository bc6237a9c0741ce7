/*
 * Click handler that returns at once for subscribed users; otherwise it asks the adapter to show
 * its subscribe prompt for this row's holder and model.
 */
package app.adapter;

import android.view.View;

import belrolor.videomaker.newscreen.Model;

public class ToggleClickListener implements View.OnClickListener {
    public final VideoAdapter owner;
    public final VideoAdapter.VideoViewHolder holder;
    public final Model model;

    public ToggleClickListener(VideoAdapter videoAdapter, VideoAdapter.VideoViewHolder holder, Model model) {
        this.owner = videoAdapter;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
         if (VideoAdapter.isSubscribed(owner)){
             return;
         }
         VideoAdapter.showSubscribePrompt(owner, holder, model);
    }
}
