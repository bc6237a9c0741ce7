/*
 * Handles touches, drags and deselection of stickers, sharing state with the editing activity and
 * with EditorTextWatcher. Touching a text sticker makes it the activity's current textSticker,
 * clears placeholder text, loads stickerText and the text color from it and opens the keyboard, so
 * typing flows through the watcher into that sticker. Deselecting turns text mode off again, which
 * switches the watcher from applying changes to stickerText to copying the whole edit field.
 */
package app.handlers;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import belrolor.videomaker.videoeditor.R;
import belrolor.videomaker.videoeditor.VideoEditingActivity;
import belrolor.xiaopo.flying.sticker.Sticker;
import belrolor.xiaopo.flying.sticker.StickerView;
import belrolor.xiaopo.flying.sticker.TextSticker;

/**
 * Sticker callbacks for the editor. Only onStickerTouchedDown, onStickerDragFinished and
 * onStickerDeselected act; the other methods are left empty.
 */
public class EditorStickerListener implements StickerView.OnStickerOperationListener {


    public final VideoEditingActivity activity;

    public EditorStickerListener(VideoEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerAdded(Sticker sticker) {


    }

    /**
     * Empties the previous text sticker if it still holds the placeholder, then makes a text
     * sticker current and forces the soft keyboard open.
     */
    @Override
    public void onStickerTouchedDown(Sticker sticker) {

        // If no text sticker has been selected yet, the getText call throws; the catch lets the
        // touch go on.
        try {
            if (activity.textSticker.getText() != null) {
                // The earlier sticker is emptied only when its text is exactly this placeholder,
                // spaces and newlines included, or is already empty; typed text is kept.
                if (activity.textSticker.getText().equals(" \n  \n Enterthe text here..\n \n ") || activity.textSticker.getText().equals("")) {
                    activity.textSticker.setText("");
                    activity.textSticker.setTextColor(VideoEditingActivity.getTextColor(activity));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        VideoEditingActivity.getStickerView(activity).setEditable(true);

        if (sticker instanceof TextSticker) {
            VideoEditingActivity.setTextMode(activity, true);
            TextSticker textSticker = ((TextSticker) sticker);
            String text = textSticker.getText().toString();
            // From here on, EditorTextWatcher, the color check in onStickerDeselected and the next
            // touch all act on this sticker through activity.textSticker.
            activity.textSticker = textSticker;
            if (text.equals(" \n  \n Enterthe text here..\n \n ") || text.equals("")) {

                activity.textSticker.setText("");
                activity.textSticker.setTextColor(VideoEditingActivity.getTextColor(activity));
                // The bubble drawable is set only on a sticker that starts empty or with the
                // placeholder, so a sticker with typed text keeps its current drawable.
                final Drawable bubble = activity.getResources().getDrawable(R.drawable.cartoondialogue);
                activity.textSticker.setDrawable(bubble);

            }
            // The edit field takes focus before showSoftInput, so the forced keyboard types into
            // it.
            activity.editText.requestFocus();

            activity.inputMethodManagerAlt = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            activity.inputMethodManagerAlt.showSoftInput(activity.editText, InputMethodManager.SHOW_FORCED);

            // Seeds stickerText with the sticker's current text, so EditorTextWatcher appends to
            // it and trims from it.
            VideoEditingActivity.setStickerText(activity, activity.textSticker.getText().toString());
            // EditorTextWatcher recolors the sticker from getTextColor on every change, so copying
            // the sticker's own color here keeps typing from repainting it in the previous
            // sticker's color.
            VideoEditingActivity.setTextColor(activity, activity.textSticker.getTextColor());

            activity.textSticker.setText(VideoEditingActivity.getStickerText(activity));

        }

        // These visibility changes run for every sticker, not only for text stickers.
        activity.colorPicker.setVisibility(View.INVISIBLE);
        VideoEditingActivity.getDoneButtonImage(activity).setVisibility(View.INVISIBLE);

        VideoEditingActivity.getTextColorFontLayout(activity).setVisibility(View.VISIBLE);
        VideoEditingActivity.getTextRecycler(activity).setVisibility(View.INVISIBLE);


    }

    @Override
    public void onStickerDeleted(Sticker sticker) {

    }

    @Override
    public void onStickerFlipped(Sticker sticker) {

    }

    @Override
    public void onStickerDragFinished(Sticker sticker) {
        VideoEditingActivity.getStickerView(activity).setEditable(true);
        if (sticker instanceof TextSticker) {
            TextSticker textSticker = ((TextSticker) sticker);
            // For a text sticker, the text is set again from its own string form; other stickers
            // only get editing turned back on.
            String text = textSticker.getText().toString();
            textSticker.setText(text);
        }

    }

    /**
     * Leaves text mode. The color check reads the activity's textSticker, not the argument, so
     * textSticker must be non-null when a TextSticker arrives.
     */
    @Override
    public void onStickerDeselected(Sticker sticker) {

        // Text mode goes off first, so from now on EditorTextWatcher copies the whole field into
        // the sticker instead of applying changes to stickerText.
        VideoEditingActivity.setTextMode(activity, false);
        if (sticker instanceof TextSticker) {
            // If the current sticker still has exactly this color, the activity's color is reset
            // to white, so text colored later through getTextColor comes out white.
            if (activity.textSticker.getTextColor() == Color.parseColor("#66E2D1D1")) {
                VideoEditingActivity.setTextColor(activity, Color.WHITE);
            }
            VideoEditingActivity.getTextColorFontLayout(activity).setVisibility(View.VISIBLE);
            activity.colorPicker.setVisibility(View.INVISIBLE);
            VideoEditingActivity.getTextRecycler(activity).setVisibility(View.INVISIBLE);
            VideoEditingActivity.getDoneButtonImage(activity).setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onStickerDoubleTapped(Sticker sticker) {
    }

}
