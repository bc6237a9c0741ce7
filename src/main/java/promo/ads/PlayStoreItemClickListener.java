/*
 * Opens the store page for a tapped promo. It reads the app package of the item at the clicked
 * position from the share object's list and builds a Play Store details URL.
 */
package promo.ads;

import android.view.View;

import belrolor.facebook.android.VideoWithNativeAd;

public class PlayStoreItemClickListener implements RecyclerTouchListener.OnItemClickListener {

    public final VideoWithNativeAd shareKit;

    public PlayStoreItemClickListener(VideoWithNativeAd videosharekit) {
        shareKit = videosharekit;
    }

    @Override
    public void onItemClick(View view, int position) {
        String appPackage = VideoWithNativeAd.getItems(shareKit).get(position).getAppPackage();
        // The package is appended without encoding as the id query parameter.
        String url = "https://play.google.com/store/apps/details?id=" + appPackage;

        VideoWithNativeAd.openUrl(shareKit, url);
    }
}
