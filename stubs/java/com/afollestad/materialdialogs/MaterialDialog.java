// Stand-in for material-dialogs' MaterialDialog (the served 0.9.6.0 needs the pre-androidx
// support library). The Builder makes the same dialog on android.app.AlertDialog: title,
// content, their colours, background colour, positive and negative buttons with their colours,
// cancelable flags. A button press calls its SingleButtonCallback with this dialog and the
// button's DialogAction, then the dialog closes.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

/**
 * Unlike the library, where MaterialDialog is itself a Dialog subclass, this stub is a plain
 * object that wraps an AlertDialog and offers only dismiss(), so Dialog methods such as
 * isShowing() and the library's getActionButton() are not available on it.
 */
public class MaterialDialog {
    private AlertDialog alertDialog;

    private MaterialDialog() {
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private Integer backgroundColor;
        private Integer titleColor;
        private Integer contentColor;
        private Integer positiveColor;
        private Integer negativeColor;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder titleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder contentColor(int color) {
            contentColor = color;
            return this;
        }

        public Builder positiveText(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        public Builder positiveColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder negativeText(int textRes) {
            negativeText = context.getText(textRes);
            return this;
        }

        public Builder negativeColor(int color) {
            negativeColor = color;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** Builds the dialog, shows it and returns it. */
        public MaterialDialog show() {
            final MaterialDialog dialog = new MaterialDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (title != null) {
                builder.setTitle(coloured(title, titleColor));
            }
            if (content != null) {
                builder.setMessage(coloured(content, contentColor));
            }
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, buttonListener(dialog, onPositive, DialogAction.POSITIVE));
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, buttonListener(dialog, onNegative, DialogAction.NEGATIVE));
            }
            builder.setCancelable(cancelable);
            AlertDialog alert = builder.create();
            // setCanceledOnTouchOutside(true) would also make the dialog cancelable.
            alert.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
            if (backgroundColor != null && alert.getWindow() != null) {
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
            }
            dialog.alertDialog = alert;
            alert.show();
            tint(alert.getButton(DialogInterface.BUTTON_POSITIVE), positiveColor);
            tint(alert.getButton(DialogInterface.BUTTON_NEGATIVE), negativeColor);
            return dialog;
        }

        private static DialogInterface.OnClickListener buttonListener(final MaterialDialog dialog, final SingleButtonCallback callback, final DialogAction action) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (callback != null) {
                        callback.onClick(dialog, action);
                    }
                }
            };
        }

        private static CharSequence coloured(CharSequence text, Integer color) {
            if (color == null) {
                return text;
            }
            SpannableString span = new SpannableString(text);
            span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return span;
        }

        private static void tint(Button button, Integer color) {
            if (button != null && color != null) {
                button.setTextColor(color);
            }
        }
    }
}
