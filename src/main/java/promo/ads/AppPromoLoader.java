/*
 * Subclassing TypeToken captures the generic type List<AppPromo>, so Gson can turn a JSON array
 * into promo objects.
 */
package promo.ads;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import belrolor.facebook.android.VideoWithNativeAd;

public class AppPromoLoader extends TypeToken<List<AppPromo>> {

    public final VideoWithNativeAd shareKit;

    public AppPromoLoader(VideoWithNativeAd videosharekit) {
        shareKit = videosharekit;

    }

}
