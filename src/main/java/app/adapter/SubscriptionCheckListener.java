/*
 * Purchase result callback. Failed results are ignored, and a finished purchase of the unlock
 * subscription makes the adapter check the subscription again.
 */
package app.adapter;

import app.billing.BillingResult;
import app.billing.Purchase;
import app.billing.SubscriptionManager;
import app.media.config.AppConstants;

public class SubscriptionCheckListener implements SubscriptionManager.PurchaseListener {
    public final VideoAdapter owner;

    public SubscriptionCheckListener(VideoAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onPurchaseFinished(BillingResult billingResult, Purchase purchase) {
        if (billingResult.isFailure()) {
            return;
        }

        // Purchases of any other SKU are ignored.
        if (purchase.getSku().equals(AppConstants.unlockSubscriptionId)) {
            owner.checkSubscription();
        }
    }
}
