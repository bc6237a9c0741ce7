package app.handlers;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import belrolor.videomaker.videoeditor.R;
import belrolor.videomaker.videoeditor.VideoEditingActivity;
import belrolor.xiaopo.flying.sticker.StickerView;
import k.d.a.a.f_2;
import k.d.a.a.j_2;

/**
 * Sticker callbacks for the editor. Only g, d and e act; the other methods are left empty.
 */
public class EditorStickerListener implements StickerView.a_2 {


    public final VideoEditingActivity activity;

    public EditorStickerListener(VideoEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(f_2 sticker) {


    }

    /**
     * Empties the previous text sticker if it still holds the placeholder, then makes a j_2
     * sticker current and forces the soft keyboard open.
     */
    @Override
    public void g(f_2 sticker) {

        // textSticker is null until a text sticker is chosen. The exception is caught so selection
        // continues.
        try {
            if (activity.textSticker.j() != null) {
                if (activity.textSticker.j().equals(" \n  \n Enterthe text here..\n \n ") || activity.textSticker.j().equals("")) {
                    activity.textSticker.b("");
                    activity.textSticker.a(VideoEditingActivity.getTextColor(activity));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        VideoEditingActivity.getStickerView(activity).a(true);

        if (sticker instanceof j_2) {
            VideoEditingActivity.setTextMode(activity, true);
            j_2 stickerTextView = ((j_2) sticker);
            String text = stickerTextView.j().toString();
            activity.textSticker = stickerTextView;
            // The placeholder must match exactly, spaces and newlines included, or the sticker
            // keeps that text.
            if (text.equals(" \n  \n Enterthe text here..\n \n ") || text.equals("")) {

                activity.textSticker.b("");
                activity.textSticker.a(VideoEditingActivity.getTextColor(activity));
                final Drawable dw = activity.getResources().getDrawable(R.drawable.cartoondialogue);
                activity.textSticker.a(dw);

            }
            activity.editText.requestFocus();

            activity.inputMethodManagerAlt = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            activity.inputMethodManagerAlt.showSoftInput(activity.editText, InputMethodManager.SHOW_FORCED);

            // Seeds the file path with the sticker's current text, so EditorTextWatcher appends to
            // it and trims from it.
            VideoEditingActivity.setFilePath(activity, activity.textSticker.j().toString());
            VideoEditingActivity.setTextColor(activity, activity.textSticker.k());

            activity.textSticker.b(VideoEditingActivity.getFilePath(activity));

        }

        // These visibility changes run for every sticker, not only for j_2.
        activity.colorPicker.setVisibility(View.INVISIBLE);
        VideoEditingActivity.getDoneButtonImage(activity).setVisibility(View.INVISIBLE);

        VideoEditingActivity.getTextColorFontLayout(activity).setVisibility(View.VISIBLE);
        VideoEditingActivity.getTextRecycler(activity).setVisibility(View.INVISIBLE);


    }

    @Override
    public void b(f_2 sticker) {

    }

    @Override
    public void c(f_2 sticker) {

    }

    @Override
    public void d(f_2 sticker) {
        VideoEditingActivity.getStickerView(activity).a(true);
        if (sticker instanceof j_2) {
            j_2 stickerTextView = ((j_2) sticker);
            String text = stickerTextView.j().toString();
            stickerTextView.b(text);
        }

    }

    /**
     * Leaves text mode. The color check reads the activity's textSticker, not the argument, so
     * textSticker must be non-null when a j_2 arrives.
     */
    @Override
    public void e(f_2 sticker) {

        VideoEditingActivity.setTextMode(activity, false);
        if (sticker instanceof j_2) {
            if (activity.textSticker.k() == Color.parseColor("#66E2D1D1")) {
                VideoEditingActivity.setTextColor(activity, Color.WHITE);
            }
            VideoEditingActivity.getTextColorFontLayout(activity).setVisibility(View.VISIBLE);
            activity.colorPicker.setVisibility(View.INVISIBLE);
            VideoEditingActivity.getTextRecycler(activity).setVisibility(View.INVISIBLE);
            VideoEditingActivity.getDoneButtonImage(activity).setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void f(f_2 sticker) {
    }

}
