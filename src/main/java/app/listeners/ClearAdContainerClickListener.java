/*
 * On click, this listener empties the activity's ad container, hides the popup and clears the busy
 * flag. It then starts a fresh native-ad load, in that order.
 */
package app.listeners;

import android.view.View;

import belrolor.videomaker.newscreen.PicstunActivity;

public class ClearAdContainerClickListener implements View.OnClickListener {

    public final PicstunActivity activity;

    public ClearAdContainerClickListener(PicstunActivity picstunActivity) {
        this.activity = picstunActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.adContainer.removeAllViews();
        this.activity.popupContainer.setVisibility(View.GONE);
        PicstunActivity.setBusy(this.activity,false);
        PicstunActivity.runLoadNativeAds(this.activity);
    }
}
