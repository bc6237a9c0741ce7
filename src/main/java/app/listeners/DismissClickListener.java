/*
 * Click handler that only dismisses the given dialog and leaves the launch activity running,
 * unlike the handler that also finishes it.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import belrolor.videomaker.newscreen.LaunchActivity;

public class DismissClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final LaunchActivity activity;

    public DismissClickListener(LaunchActivity launchActivity, Dialog dialog) {
        this.activity = launchActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
