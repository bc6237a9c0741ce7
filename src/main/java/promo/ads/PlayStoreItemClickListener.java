package promo.ads;

import android.view.View;

import belrolor.facebook.android.Videosharekit;

public class PlayStoreItemClickListener implements RecyclerTouchListener.OnItemClickListener {

    public final Videosharekit shareKit;

    public PlayStoreItemClickListener(Videosharekit videosharekit) {
        shareKit = videosharekit;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the kit's items list, so it must be the list the adapter shows. The
        // package name fills the Play Store details URL.
        String appurl = ((AppPromo) Videosharekit.getItems(shareKit).get(position)).getAppPackage();
        String url = "https://play.google.com/store/apps/details?id=" + appurl;

        Videosharekit.openUrl(shareKit, url);
    }
}
