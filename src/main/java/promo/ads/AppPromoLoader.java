package promo.ads;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import belrolor.facebook.android.Videosharekit;

/**
 * Subclassing TypeToken captures List<AppPromo> as its type, so Gson can read a JSON array into
 * that list.
 */
public class AppPromoLoader extends TypeToken<List<AppPromo>> {

    public final Videosharekit shareKit;

    public AppPromoLoader(Videosharekit videosharekit) {
        shareKit = videosharekit;

    }

}
