package app.handlers;

import c.d.a.w;
import c.d.a.x;
import belrolor.videomaker.videoeditor.VideoEditingActivity;

public class ActivityUpdateListener implements x {
    public final VideoEditingActivity activity;

    public ActivityUpdateListener(VideoEditingActivity activity) {
        this.activity = activity;
    }

    /**
     * Saves each result on the activity before asking it to refresh the encoding progress.
     */
    @Override 
    public void a(w result) {
        VideoEditingActivity.setEncodingProgress(this.activity, result);
        this.activity.updateEncodingProgress();
    }
}
