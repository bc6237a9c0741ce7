package app.listeners;

import com.alphamovie.lib.AlphaMovieView;

import belrolor.videomaker.newscreen.PicstunActivity;

/**
 * Listener on the alpha movie view.
 */
public class AlphaStartListener implements AlphaMovieView.OnVideoStartedListener {

    public final PicstunActivity activity;

    public AlphaStartListener(PicstunActivity activity) {
        this.activity = activity;
    }

    /**
     * Handled exactly like the end event: both call start() on the activity's video view.
     */
    @Override
    public void onVideoStarted() {
        PicstunActivity.getVideoView(activity).start();
    }
}
