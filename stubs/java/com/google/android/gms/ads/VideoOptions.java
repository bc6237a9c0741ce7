// Stand-in for Google Mobile Ads (AdMob) VideoOptions and VideoOptions.Builder (not served):
// options for ad video; no ad video ever plays here, so they carry nothing.
package com.google.android.gms.ads;

public final class VideoOptions {
    private VideoOptions() {
    }

    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
