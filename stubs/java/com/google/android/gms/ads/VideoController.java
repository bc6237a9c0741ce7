// Stand-in for Google Mobile Ads (AdMob) VideoController and its VideoLifecycleCallbacks
// (not served): takes the callbacks of an ad's video and keeps none; no ad video ever plays here.
package com.google.android.gms.ads;

public final class VideoController {

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
