// Stand-in for Google Mobile Ads (AdMob) MobileAds (not served): there is no ad service here,
// so initialising only notes that ads will never fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        Log.d("MobileAds", "stand-in: no ad service, ads never fill (" + applicationId + ")");
    }
}
