/*
 * Dialog button callback that starts the subscription purchase. It first hands the adapter's
 * billing helper this row's holder and model. It then launches the purchase flow for the unlock
 * subscription, with the adapter's purchase listener receiving the result.
 */
package app.adapter;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.media.config.AppConstants;
import belrolor.videomaker.newscreen.Model;

public class PurchaseFlowListener implements MaterialDialog.SingleButtonCallback {
    public final VideoAdapter owner;
    public final VideoAdapter.VideoViewHolder holder;
    public final Model model;

    public PurchaseFlowListener(VideoAdapter videoAdapter, VideoAdapter.VideoViewHolder holder, Model model) {
        this.owner = videoAdapter;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(MaterialDialog billing, DialogAction purchaseResult) {
        try {
            VideoAdapter.getBilling(owner).setViewHolder(holder);
            VideoAdapter.getBilling(owner).setModel(model);
            VideoAdapter.getBilling(owner)
                    .launchSubscriptionPurchaseFlow((Activity) VideoAdapter.appContext, AppConstants.unlockSubscriptionId,
                            10001, owner.purchaseListener, "mypurchasetoken");
        } catch (Exception e) {
            // Any exception from the billing helper is only printed, leaving the click with no
            // further effect.
            e.printStackTrace();
        }
    }
}
