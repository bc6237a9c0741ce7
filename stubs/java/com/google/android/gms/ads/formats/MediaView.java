// Stand-in for Google Mobile Ads (AdMob) formats.MediaView (not served): the slot an ad's main
// image or video would fill, inflated from XML; it stays empty here.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
