package app.listeners;

import com.google.android.gms.ads.AdListener;

import belrolor.videomaker.newscreen.VideoSpeedActivity;

//shows the result screen once the ad is closed
public class VideoSpeedAdListener extends AdListener{

    public final VideoSpeedActivity activity;

    public VideoSpeedAdListener(VideoSpeedActivity activity) {
        this.activity = activity;
    }

    /**
     * Every ad close opens the result screen; nothing here limits it to once.
     */
    @Override
    public void onAdClosed() {
        activity.handleSuccessfulExecution();
    }
}
