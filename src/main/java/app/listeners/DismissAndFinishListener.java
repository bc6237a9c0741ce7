/*
 * Click handler for a launch-screen dialog that dismisses the dialog first and then finishes the
 * launch activity, closing that screen.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import belrolor.videomaker.newscreen.LaunchActivity;

public class DismissAndFinishListener implements View.OnClickListener {
    public final Dialog dialog;
    public final LaunchActivity activity;

    public DismissAndFinishListener(LaunchActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }
}
