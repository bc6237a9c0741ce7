package app.listeners;

import com.alphamovie.lib.AlphaMovieView;

import belrolor.videomaker.newscreen.PicstunActivity;

/**
 * Listener on the alpha movie view.
 */
public class AlphaEndListener implements AlphaMovieView.a_2 {

    public final PicstunActivity activity;

    public AlphaEndListener(PicstunActivity activity) {
        this.activity = activity;
    }

    /**
     * Handled exactly like the start event: both call j() on the activity's video view.
     */
    @Override
    public void a() {
        PicstunActivity.getVideoView(activity).j();
    }
}
