// Stand-in for material-dialogs' MaterialDialog (not served; the served 0.9.x needs the
// pre-androidx support library). The builder l_2.a_2 makes the same dialog on
// android.app.AlertDialog: title, content, their colours, background colour, positive and
// negative buttons with their colours, cancelable flags. A button press calls its callback
// l_2.j_2 (SingleButtonCallback) with this dialog and the button's c_2 (DialogAction), then the
// dialog closes.
package c.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

public class l_2 {
    private AlertDialog alertDialog;

    private l_2() {
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    /** SingleButtonCallback: a(dialog, action) = onClick. */
    public interface j_2 {
        void a(l_2 dialog, c_2 which);
    }

    /** Builder. */
    public static class a_2 {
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
        private j_2 onPositive;
        private j_2 onNegative;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public a_2(Context context) {
            this.context = context;
        }

        /** backgroundColor */
        public a_2 a(int color) {
            backgroundColor = color;
            return this;
        }

        /** title */
        public a_2 d(CharSequence title) {
            this.title = title;
            return this;
        }

        /** title(res) */
        public a_2 h(int titleRes) {
            return d(context.getText(titleRes));
        }

        /** titleColor */
        public a_2 i(int color) {
            titleColor = color;
            return this;
        }

        /** content */
        public a_2 a(CharSequence content) {
            this.content = content;
            return this;
        }

        /** content(res) */
        public a_2 b(int contentRes) {
            return a(context.getText(contentRes));
        }

        /** contentColor */
        public a_2 c(int color) {
            contentColor = color;
            return this;
        }

        /** positiveText(res) */
        public a_2 g(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        /** positiveColor */
        public a_2 f(int color) {
            positiveColor = color;
            return this;
        }

        /** negativeText(res) */
        public a_2 e(int textRes) {
            negativeText = context.getText(textRes);
            return this;
        }

        /** negativeColor */
        public a_2 d(int color) {
            negativeColor = color;
            return this;
        }

        /** onPositive */
        public a_2 b(j_2 callback) {
            onPositive = callback;
            return this;
        }

        /** onNegative */
        public a_2 a(j_2 callback) {
            onNegative = callback;
            return this;
        }

        /** cancelable */
        public a_2 b(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** canceledOnTouchOutside */
        public a_2 a(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** show: builds the dialog, shows it and returns it. */
        public l_2 d() {
            final l_2 dialog = new l_2();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (title != null) {
                builder.setTitle(coloured(title, titleColor));
            }
            if (content != null) {
                builder.setMessage(coloured(content, contentColor));
            }
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, buttonListener(dialog, onPositive, c_2.POSITIVE));
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, buttonListener(dialog, onNegative, c_2.NEGATIVE));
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

        private static DialogInterface.OnClickListener buttonListener(final l_2 dialog, final j_2 callback, final c_2 action) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (callback != null) {
                        callback.a(dialog, action);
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
