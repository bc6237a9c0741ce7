/*
 * Click handler that opens the Play Store details page for the package name read from the activity
 * and dismisses the dialog. It then logs a select_content analytics event for that package.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import belrolor.videomaker.newscreen.LaunchActivity;

public class MarketLinkClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final LaunchActivity activity;

    public MarketLinkClickListener(LaunchActivity launchActivity, Dialog dialog) {
        this.activity = launchActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // If no app handles the market URI, startActivity throws here, before the dialog is
        // dismissed or the event is logged.
        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + LaunchActivity.getFcmPackageName(this.activity))));
        dialog.dismiss();
        // Only the analytics logging is guarded; its failures are printed and do not affect the
        // page already opened.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("item_id", LaunchActivity.getFcmPackageName(this.activity));
            bundle.putString("item_name", "clicked");
            bundle.putString("content_type", "image");
            LaunchActivity.getFirebaseAnalytics(this.activity).logEvent("select_content", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
