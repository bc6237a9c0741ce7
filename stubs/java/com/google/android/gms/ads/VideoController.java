// Stand-in for Google Mobile Ads (AdMob) VideoController and its VideoLifecycleCallbacks
// (not served): holds the callbacks of an ad's video; no ad video ever plays here.
package com.google.android.gms.ads;

public final class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
