/*
 * For every FFmpegKit statistics report, this callback stores the report on the Picstun activity
 * and then asks the activity to update its encoding text, in that order.
 */
package app.listeners;

import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;
import belrolor.videomaker.newscreen.PicstunActivity;

public class PicstunStatsCallback implements StatisticsCallback {

    public final PicstunActivity activity;

    public PicstunStatsCallback(PicstunActivity picstunActivity) {
        this.activity = picstunActivity;
    }

    @Override
    public void apply(Statistics statistics) {
        PicstunActivity.setEncodeStatistics(activity,statistics);
        activity.updateEncodeText();
    }
}
