/*
 * Captures an activity and a URI at construction and, when run, passes both to the launch
 * activity's static startCrop, so the call can be deferred.
 */
package app.listeners;

import android.net.Uri;

import belrolor.videomaker.newscreen.LaunchActivity;

/**
 * Hands the uri to the launch activity.
 */
public class LaunchUriRunner implements Runnable {

    public final LaunchActivity activity;

    public final Uri uri;

    public LaunchUriRunner(LaunchActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run() {
        LaunchActivity.startCrop(activity,uri);
    }
}
