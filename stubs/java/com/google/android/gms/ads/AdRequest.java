// Stand-in for Google Mobile Ads (AdMob) AdRequest and AdRequest.Builder (not served):
// a request carries nothing, since no ad is ever fetched.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The code every load reports: the (absent) service had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
