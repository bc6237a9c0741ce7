/*
 * Dialog button callback whose click does nothing; it only keeps the VideoAdapter it was created
 * with.
 */
package app.adapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class NoOpPurchaseListener implements MaterialDialog.SingleButtonCallback {
    public final VideoAdapter owner;

    public NoOpPurchaseListener(VideoAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog billing, DialogAction purchaseResult) {
    }
}
