/*
 * Picasso load callback that makes the target image view visible on both success and error, so the
 * view appears once Picasso finishes, whatever the result.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import belrolor.videomaker.newscreen.LaunchActivity;

public class ImageLoadCallback implements Callback {
    public final LaunchActivity activity;
    public final ImageView imageView;

    public ImageLoadCallback(LaunchActivity launchActivity, ImageView imageView) {
        this.activity = launchActivity;
        this.imageView = imageView;
    }

    @Override
    public void onError() {
        this.imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {
        this.imageView.setVisibility(View.VISIBLE);
    }
}
