package app.listeners;

import com.alphamovie.lib.AlphaMovieView;

import belrolor.videomaker.newscreen.PicstunActivity;

/**
 * Listener on the alpha movie view.
 */
public class AlphaEndListener implements AlphaMovieView.OnVideoEndedListener {

    public final PicstunActivity activity;

    public AlphaEndListener(PicstunActivity activity) {
        this.activity = activity;
    }

    /**
     * Handled exactly like the start event: both call start() on the activity's video view.
     */
    @Override
    public void onVideoEnded() {
        PicstunActivity.getVideoView(activity).start();
    }
}
