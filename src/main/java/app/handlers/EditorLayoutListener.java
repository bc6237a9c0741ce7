/*
 * Sizes the sticker view, the text sticker layout and the video surface to the area the edit image
 * covers on screen, then hides the image. It runs after layout, when the image matrix holds its
 * scaling. It removes itself first, so the resizing it triggers does not call it again.
 */
package app.handlers;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import belrolor.videomaker.videoeditor.VideoEditingActivity;

public class EditorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final VideoEditingActivity activity;

    public EditorLayoutListener(VideoEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {

        VideoEditingActivity.getEditImage(activity).getViewTreeObserver().removeOnGlobalLayoutListener(this);

        RectF rectF = new RectF();

        // The drawable's intrinsic bounds are mapped through the image matrix. For example, a 1000
        // by 500 drawable under a 0.5 scale maps to 500 by 250, and the int casts then drop any
        // fraction.
        rectF.right = VideoEditingActivity.getEditImage(activity).getDrawable().getIntrinsicWidth();
        rectF.bottom = VideoEditingActivity.getEditImage(activity).getDrawable().getIntrinsicHeight();

        Matrix matrix = VideoEditingActivity.getEditImage(activity).getImageMatrix();
        matrix.mapRect(rectF);

        int width = (int) rectF.width();
        int height = (int) rectF.height();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        VideoEditingActivity.getStickerView(activity).setLayoutParams(params);
        activity.textStickerLayout.setLayoutParams(params);
        activity.videoSurfaceView.getLayoutParams().height = height;
        activity.videoSurfaceView.getLayoutParams().width = width;
        VideoEditingActivity.getEditImage(activity).setVisibility(View.GONE);
    }

}
