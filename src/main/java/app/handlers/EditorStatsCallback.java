package app.handlers;

import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;
import belrolor.videomaker.videoeditor.VideoEditingActivity;

public class EditorStatsCallback implements StatisticsCallback {
    public final VideoEditingActivity activity;

    public EditorStatsCallback(VideoEditingActivity activity) {
        this.activity = activity;
    }

    /**
     * Saves each statistics report on the activity, then asks it to refresh the encoding progress.
     */
    @Override 
    public void apply(Statistics statistics) {
        VideoEditingActivity.setEncodingProgress(this.activity, statistics);
        this.activity.updateEncodingProgress();
    }
}
