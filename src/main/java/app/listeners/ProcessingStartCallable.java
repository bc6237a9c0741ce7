/*
 * Callable that, when run, builds a progress dialog with the text Processing... through the
 * activity and stores it as the activity's progress dialog; it returns null.
 */
package app.listeners;

import java.util.concurrent.Callable;

import belrolor.videomaker.newscreen.PicstunActivity;

public class ProcessingStartCallable implements Callable {
    public final PicstunActivity activity;

    public ProcessingStartCallable(PicstunActivity picstunActivity) {
        this.activity = picstunActivity;
    }

    @Override
    public Object call() {
        PicstunActivity.setProgressDialog(this.activity,this.activity.createProgressDialog("Processing..."));
        return null;
    }
}
