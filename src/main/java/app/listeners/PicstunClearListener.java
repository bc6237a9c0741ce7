/*
 * On click, empties the ad container, hides the popup, clears the busy flag and asks the activity
 * to load native ads again.
 */
package app.listeners;

import android.view.View;

import belrolor.videomaker.newscreen.PicstunActivity;

/**
 * Clears and hides the popup container.
 */
public class PicstunClearListener implements View.OnClickListener {

    public final PicstunActivity activity;

    public PicstunClearListener(PicstunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adContainer.removeAllViews();
        activity.popupContainer.setVisibility(View.GONE);
        // Clearing the busy flag lets list taps through again, since the item click listener
        // returns early while busy.
        PicstunActivity.setBusy(activity, false);
        PicstunActivity.runLoadNativeAds(activity);
    }
}
