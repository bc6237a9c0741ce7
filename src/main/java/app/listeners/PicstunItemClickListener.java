/*
 * Loads the video at a tapped list position unless the activity is busy.
 */
package app.listeners;

import android.view.View;

import promo.ads.RecyclerTouchListener;
import belrolor.videomaker.newscreen.PicstunActivity;

/**
 * Handles item clicks in the list.
 */
public class PicstunItemClickListener implements RecyclerTouchListener.OnItemClickListener {

    public final PicstunActivity activity;

    public PicstunItemClickListener(PicstunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // While busy, taps are ignored, so the stored position and captured file stay unchanged.
        if (PicstunActivity.isBusy(activity)) {

            return;
        }
        // Clears the captured file, stores the position, then loads that position with a null
        // third argument.
        PicstunActivity.setCapturedFile(activity, null);
        PicstunActivity.setPosition(activity, position);
        PicstunActivity.runLoadVideoAt(activity,position,null);
    }
}
