/*
 * Loads AdMob unified native ads and binds them into views through two flows. loadAd requests an
 * ad that DialogNativeAdListener shows at once in the container, and DialogAdListener calls loadAd
 * again on failure. loadDialogAd requests an ad that DefaultNativeAdListener stores in nativeAd
 * and adLoaded for a later populateDialog call, and DefaultAdListener clears adLoaded and retries
 * on failure. Both flows skip the request when isNetworkAvailable finds no connected network. The
 * static accessors let those listener classes read and write this shared state.
 */
package promo.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.android.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdManager {
    /**
     * Used to inflate layouts, read the screen height, get the connectivity service and build ad
     * loaders.
     */
    public Context context;
    /**
     * Set only through setNativeAd on the loadDialogAd path. populateDialog reads it, so it stays
     * null until such a request succeeds.
     */
    public UnifiedNativeAd nativeAd;
    /**
     * Target of loadAd's inline display; only the three-argument constructor sets it.
     */
    public LinearLayout container;
    /**
     * Ad unit passed to AdLoader.Builder in both load methods.
     */
    public String adUnitId="";
    /**
     * Written asynchronously by the listeners; it stays false until the first loadDialogAd
     * success.
     */
    public boolean adLoaded;
    /**
     * Application id passed to MobileAds.initialize by both constructors.
     */
    public String adAppId="ca-app-pub-0000000000000000~0000000000";

    /**
     * Both constructors initialize the Mobile Ads SDK before any load can run; this one also keeps
     * the container that loadAd's inline display needs.
     */
    public NativeAdManager(Context context, LinearLayout container, String adUnit){
        super();
        this.context=context;
        this.container=container;
        this.adUnitId =adUnit;
        MobileAds.initialize(context, this.adAppId);
    }

    /**
     * Leaves container null, which suits only the loadDialogAd and populateDialog flow.
     */
    public NativeAdManager(Context context, String adUnit){
        super();
        this.context=context;
        this.adUnitId =adUnit;
        MobileAds.initialize(context, this.adAppId);
    }

    /**
     * Precondition: nativeAd must already be set by a successful loadDialogAd, because
     * populateDialogAdView dereferences it. Each call appends a freshly inflated dialog view, so
     * repeated calls add more views to the layout.
     */
    public void populateDialog(final LinearLayout nativeAdLayout) {
        nativeAdLayout.setVisibility(View.VISIBLE);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context)
                .inflate(R.layout.ad_unified_dialog, null);
        populateDialogAdView(nativeAd, adView);
        nativeAdLayout.addView(adView);

    }

    /**
     * Binds an ad into the inline layout. The media view height is set to one third of the screen
     * height: 1920 px gives (int)(1920/3.0F) = 640 px. Headline, body and call-to-action text are
     * copied over, and the icon view is hidden with GONE when the ad has no icon.
     */
    public void populateAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        // Each call installs a new InlineVideoCallback on the ad's video controller.
        unifiedNativeAd.getVideoController().setVideoLifecycleCallbacks(new InlineVideoCallback(this));
        int h = context.getResources().getDisplayMetrics().heightPixels;
        MediaView md = adView.findViewById(R.id.popup_appinstall_image);
        ViewGroup.LayoutParams lp= md.getLayoutParams();
        lp.height=(int)(h/3.0F);
        md.setLayoutParams(lp);
        adView.setMediaView(md);
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));
        // INVISIBLE hides the close button but keeps its space in the layout.
        adView.findViewById(R.id.close_ad_popup).setVisibility(View.INVISIBLE);

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

        NativeAd.Image icon = unifiedNativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // setNativeAd comes last, after every asset view has been assigned and filled.
        adView.setNativeAd(unifiedNativeAd);
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED. A missing service,
     * a null array, no connected entry or any exception gives false.
     */
    public boolean isNetworkAvailable()
    {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            final NetworkInfo[] networks = connectivityManager.getAllNetworkInfo();
            if (networks == null) {
                return false;
            }
            for (int i = 0; i < networks.length; i++)
                if (networks[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            return false;
        } catch (Exception err) {
            return false;
        }
    }

    /**
     * Returns before the ad arrives, and results come back on DialogNativeAdListener or
     * DialogAdListener. When offline it does nothing and schedules no retry.
     */
    public void loadAd() {
        if(isNetworkAvailable()) {
            AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
            builder.forUnifiedNativeAd(new DialogNativeAdListener(this));
            // Video ads start muted.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();
            NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();
            builder.withNativeAdOptions(nativeAdOptions);
            AdLoader adLoader = builder.withAdListener(new DialogAdListener(this))
                    .build();
            AdRequest adRequest=new AdRequest.Builder().build();
            adLoader.loadAd(adRequest);
        }
    }

    /**
     * Does the same binding as populateAdView, but uses the dialog view ids and a
     * PopupVideoCallback, and leaves any close button alone.
     */
    public void populateDialogAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        unifiedNativeAd.getVideoController().setVideoLifecycleCallbacks(new PopupVideoCallback(this));
        int h = context.getResources().getDisplayMetrics().heightPixels;
        MediaView md = adView.findViewById(R.id.popup_appinstall_image_dialog);
        ViewGroup.LayoutParams lp= md.getLayoutParams();
        lp.height=(int)(h/3.0F);
        md.setLayoutParams(lp);
        adView.setMediaView(md);
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline_dialog));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body_dialog));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action_dialog));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon_dialog));

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

        NativeAd.Image icon = unifiedNativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(unifiedNativeAd);
    }

    /**
     * Returns adLoaded as it stands when the call ends, not the result of this request, because
     * the listeners set it later. For example, the first call returns false even if its ad then
     * loads.
     */
    public boolean loadDialogAd() {
        if(isNetworkAvailable()) {
            AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
            builder.forUnifiedNativeAd(new DefaultNativeAdListener(this));
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();
            NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();
            builder.withNativeAdOptions(nativeAdOptions);
            AdLoader adLoader = builder.withAdListener(new DefaultAdListener(this))
                    .build();
            AdRequest adRequest=new AdRequest.Builder().build();
            adLoader.loadAd(adRequest);
        }
        return adLoaded;
    }

    /**
     * Static accessors give the listener classes access to this manager's fields.
     */
    public static Context getContext(NativeAdManager nativeAdManager) {
        return nativeAdManager.context;
    }

    /**
     * Both setters return the value they stored.
     */
    public static UnifiedNativeAd setNativeAd(NativeAdManager nativeAdManager, UnifiedNativeAd unifiedNativeAd) {
        nativeAdManager.nativeAd = unifiedNativeAd;
        return unifiedNativeAd;
    }

    public static boolean setAdLoaded(NativeAdManager nativeAdManager, boolean adLoaded) {
        nativeAdManager.adLoaded = adLoaded;
        return adLoaded;
    }

    public static LinearLayout getContainer(NativeAdManager nativeAdManager) {
        return nativeAdManager.container;
    }
}
