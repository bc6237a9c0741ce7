package app.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import belrolor.videomaker.videoeditor.VideoEditingActivity;

/**
 * Copies the edit field into the selected text sticker. In text mode it applies each change to
 * the end of the activity's sticker text.
 */
public class EditorTextWatcher implements TextWatcher {
    public final VideoEditingActivity activity;

    public EditorTextWatcher(VideoEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any failure here, such as having no sticker yet, is swallowed so the text update below
        // still runs.
        try {
            VideoEditingActivity.getStickerView(activity).invalidate();
            activity.textSticker.setTextColor(VideoEditingActivity.getTextColor(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (VideoEditingActivity.isTextMode(activity)) {
            // The change replaces the last "before" characters of the text with the "count" new
            // ones, so typing, deleting and an input method's recomposed word all apply at its end.
            try {
                VideoEditingActivity.setStickerText(activity, VideoEditingActivity.getStickerText(activity).substring(0, VideoEditingActivity.getStickerText(activity).length() - before) + s.subSequence(start, start + count));
            } catch (Exception e) {
                // A change that removes more than the text holds makes substring throw; then one
                // character is dropped. The length check keeps substring from getting -1 on an
                // empty text.
                if (VideoEditingActivity.getStickerText(activity).length() > 0) {
                    VideoEditingActivity.setStickerText(activity, VideoEditingActivity.getStickerText(activity).substring(0, VideoEditingActivity.getStickerText(activity).length() - 1));
                }
            }
            if (activity.textSticker != null) {
                activity.textSticker.setText(VideoEditingActivity.getStickerText(activity) + "");
            }
        } else {
            if (activity.textSticker != null) {
                activity.textSticker.setText(s + "");
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
