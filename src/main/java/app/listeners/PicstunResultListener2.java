package app.listeners;

import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;
import belrolor.videomaker.newscreen.PicstunActivity;

public class PicstunResultListener2 implements StatisticsCallback {

    public final PicstunActivity activity;

    public PicstunResultListener2(PicstunActivity picstunActivity) {
        this.activity = picstunActivity;
    }

    @Override
    public void apply(Statistics actionResult) {
        PicstunActivity.setEncodeSession(activity,actionResult);
        activity.updateEncodeText();
    }
}
