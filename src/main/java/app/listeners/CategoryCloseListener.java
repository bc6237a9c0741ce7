/*
 * Dialog button callback that finishes the category activity, whatever dialog or button triggered
 * it.
 */
package app.listeners;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import belrolor.videomaker.newscreen.CategoryActivity;

/**
 * Finishes the activity.
 */
public class CategoryCloseListener implements MaterialDialog.SingleButtonCallback  {

    public final CategoryActivity activity;

    public CategoryCloseListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // The dialog and button arguments are ignored, so any button wired to this callback closes
        // the screen.
        activity.finish();
    }
}
