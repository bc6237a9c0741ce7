package app.listeners;

import com.alphamovie.lib.AlphaMovieView;

import belrolor.videomaker.newscreen.PicstunActivity;

/**
 * Listener on the alpha movie view.
 */
public class AlphaStartListener implements AlphaMovieView.b_2 {

    public final PicstunActivity activity;

    public AlphaStartListener(PicstunActivity activity) {
        this.activity = activity;
    }

    /**
     * Handled exactly like the end event: both call j() on the activity's video view.
     */
    @Override
    public void a() {
        PicstunActivity.getVideoView(activity).j();
    }
}
