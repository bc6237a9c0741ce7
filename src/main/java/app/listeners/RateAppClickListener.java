/*
 * Click handler that dismisses the dialog, opens the publisher's store search page through the
 * activity, and then finishes the launch activity, in that order.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import belrolor.videomaker.newscreen.LaunchActivity;

public class RateAppClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final LaunchActivity activity;

    public RateAppClickListener(LaunchActivity launchActivity, Dialog dialog) {
        this.activity = launchActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.openLink("https://market.android.com/search?q=pub:Sample+Publisher");
        activity.finish();
    }
}
