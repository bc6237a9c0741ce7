package app.media.config;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import app.billing.Purchase;

/**
 * The app's settings: ad unit ids (placeholders), intent/pref keys, the server base URL, the
 * effect catalogue's JSON keys, the output and working folders, and the app-storage caches for
 * downloaded effects and their thumbnails.
 */
public class AppConstants {

    // Ad unit ids: placeholders, ads never fill.
    public static String adUnitId1 = "ca-app-pub-0000000000000000/0000000000";
    public static String adUnitId2 = "ca-app-pub-0000000000000000/0000000000";
    public static String adUnitId3 = "ca-app-pub-0000000000000000/0000000000";
    public static String adUnitId5 = "ca-app-pub-0000000000000000/0000000000";
    public static String adUnitId7 = "ca-app-pub-0000000000000000/0000000000";
    public static String adUnitId9 = "ca-app-pub-0000000000000000/0000000000";
    public static String adUnitId10 = "ca-app-pub-0000000000000000/0000000000";
    public static String adUnitId12 = "ca-app-pub-0000000000000000/0000000000";
    public static String adUnitId13 = "ca-app-pub-0000000000000000/0000000000";

    // Extra that tells PicstunActivity how it was started, and its two values.
    public static String modeKey = "mode";
    public static String normalMode = "normal";
    public static String selfieMode = "selfie";

    // Cross-promo extras of the launcher intent and the prefs file they are kept in.
    public static String crossPromoPackageKey = "appPackageName";
    public static String crossPromoBannerKey = "appBannerUrl";
    public static String crossPromoPrefName = "cross_promo";

    // Server: this machine. Tests may point it elsewhere with setServerUrl.
    public static String serverUrl = "http://127.0.0.1:8089/";
    // The effect catalogue, read at call time by CategoryActivity; kept in step with serverUrl.
    public static String alphaChannelUrl = serverUrl + "alphavideos.json";

    // Catalogue JSON: { alphaVideosTag: [ { effectCategories[j]: [ { lookupKeys[0]: title,
    // lookupKeys[1]: thumbnail url, lookupKeys[2]: video url } ] } ] }
    public static String alphaVideosTag = "alphavideos";
    public static String[] effectCategories = {"Love", "Party"};
    public static String[] lookupKeys = {"title", "thumb", "url"};

    // Number of built-in effects listed before the downloaded ones.
    public static int maxItems = 15;

    // Billing: placeholder key, the subscription sku and the payload the purchase flow sends.
    public static String billingPublicKey = "BILLING_PUBLIC_KEY_PLACEHOLDER";
    public static String unlockSubscriptionId = "unlock_all_effects";
    private static final String purchasePayload = "mypurchasetoken";

    // Folders on external storage (used below API 29). appStorageDir keeps the outputs and lies
    // outside picturesDir and tempDir, which are deleted when the photo screen is left.
    public static String appStorageDir = Environment.getExternalStorageDirectory().toString() + "/VideoEditor/Video On Photo";
    public static String picturesDir = Environment.getExternalStorageDirectory().toString() + "/VideoEditor/.PhotoPictures";
    public static String tempDir = Environment.getExternalStorageDirectory().toString() + "/VideoEditor/.PhotoTemp";

    public final Context context;

    public AppConstants(Context context) {
        this.context = context;
    }

    /**
     * Points the app at another server; the catalogue URL follows.
     */
    public static void setServerUrl(String url) {
        serverUrl = url.endsWith("/") ? url : url + "/";
        alphaChannelUrl = serverUrl + "alphavideos.json";
    }

    /**
     * A purchase counts only when it carries the payload the purchase flow sent.
     */
    public static boolean executeTask(Purchase purchase) {
        return purchase != null && purchasePayload.equals(purchase.getDeveloperPayload());
    }

    /**
     * Downloaded effect videos: <cacheDir>/serverfolder (the folder CategoryActivity lists on
     * API 29+; the same folder on every API level). Created if missing.
     */
    public String getVideoCachePath() {
        File dir = new File(context.getCacheDir(), "serverfolder");
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Thumbnails of the downloaded effects (<name>.jpg): <cacheDir>/serverthumbs, outside the
     * video folder so they are not counted as effects. Created if missing.
     */
    public String getThumbnailCachePath() {
        File dir = new File(context.getCacheDir(), "serverthumbs");
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
