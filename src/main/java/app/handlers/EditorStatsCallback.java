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
     * Saves each result on the activity before asking it to refresh the encoding progress.
     */
    @Override 
    public void apply(Statistics result) {
        VideoEditingActivity.setEncodingProgress(this.activity, result);
        this.activity.updateEncodingProgress();
    }
}
