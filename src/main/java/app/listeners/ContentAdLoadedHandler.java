/*
 * When a native content ad loads, this handler puts the ad's logo in the popup image, or a bundled
 * ads icon when there is no usable logo. It then hands the ad to the activity and reveals, enables
 * and animates the popup button.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.google.android.gms.ads.formats.NativeContentAd;

import belrolor.videomaker.newscreen.PicstunActivity;
import belrolor.videomaker.videoeditor.R;

public class ContentAdLoadedHandler implements NativeContentAd.OnContentAdLoadedListener {
    public final PicstunActivity activity;

    public ContentAdLoadedHandler(PicstunActivity picstunActivity) {
        this.activity = picstunActivity;
    }

    @Override
    public void onContentAdLoaded(NativeContentAd contentAd) {
        // Records that the current ad is a content ad rather than an install ad.
        this.activity.showAppInstallAd = false;
        Bitmap bitmap = null;
        // The logo is used only when it and its drawable are non-null. Otherwise, or when reading
        // it throws, such as a non-bitmap drawable failing the cast, the bitmap falls back to the
        // bundled icon, so the popup image always gets a value.
        try {
            if (!(contentAd.getLogo() == null || contentAd.getLogo().getDrawable() == null)) {
                bitmap = ((BitmapDrawable) contentAd.getLogo().getDrawable()).getBitmap();
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_action_ads);
            }
        } catch (Exception ex) {
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_action_ads);
            }
        }
        this.activity.popupImage.setImageBitmap(bitmap);
        PicstunActivity.setContentAd(this.activity,contentAd);
        PicstunActivity.getPopupButton(this.activity).setVisibility(View.VISIBLE);
        PicstunActivity.getPopupButton(this.activity).setEnabled(true);
        PicstunActivity.getPopupButton(this.activity).startAnimation(this.activity.popupAnimation);
    }
}
