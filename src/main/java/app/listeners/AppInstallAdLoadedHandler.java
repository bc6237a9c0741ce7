/*
 * When a native app-install ad loads, this handler shows the ad's icon in the activity's popup
 * image and hands the ad to the activity. It then makes the popup button visible, enables it and
 * starts its animation.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

import belrolor.videomaker.newscreen.PicstunActivity;

public class AppInstallAdLoadedHandler implements NativeAppInstallAd.OnAppInstallAdLoadedListener {
    public final PicstunActivity activity;

    public AppInstallAdLoadedHandler(PicstunActivity picstunActivity) {
        this.activity = picstunActivity;
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
        // Marks the install-ad kind as the current one, the opposite of what the content-ad
        // handler sets.
        this.activity.showAppInstallAd = true;
        // The cast needs the icon's drawable to be a BitmapDrawable; any other type throws here
        // before the popup is changed.
        Bitmap bitmap = ((BitmapDrawable) nativeAppInstallAd.getIcon().getDrawable()).getBitmap();
        this.activity.popupImage.setImageBitmap(bitmap);

        PicstunActivity.setAppInstallAd(activity,nativeAppInstallAd);
        PicstunActivity.getPopupButton(this.activity).setVisibility(View.VISIBLE);
        PicstunActivity.getPopupButton(this.activity).setEnabled(true);
        PicstunActivity.getPopupButton(this.activity).startAnimation(this.activity.popupAnimation);
    }
}
