/*
 * Handles the result of an inventory query; failed queries are skipped entirely. On success, if a
 * purchase of the unlock subscription exists and AppConstants.executeTask returns true for it, the
 * adapter is marked subscribed. The flag isSubscribed=true is then saved in the adapter's
 * preferences and every row is redrawn. The subscription state is logged either way.
 */
package app.adapter;

import android.content.SharedPreferences;
import android.util.Log;

import app.billing.BillingResult;
import app.billing.Purchase;
import app.billing.QueryResult;
import app.billing.SubscriptionManager;
import app.media.config.AppConstants;

public class PurchaseQueryListener implements SubscriptionManager.SubscribeCallback {
    public final VideoAdapter owner;

    public PurchaseQueryListener(VideoAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult billingResult, QueryResult queryResult) {
        if (!billingResult.isFailure()) {
            Purchase purchase = queryResult.getPurchase(AppConstants.unlockSubscriptionId);
            boolean hasPurc = queryResult.hasPurchase(AppConstants.unlockSubscriptionId);
            Log.d("querySub hasPurchase", "" + hasPurc);
            Log.d("querySubscription pur", "" + purchase);

            // A missing purchase leaves the subscribed state as it was; this code only ever sets
            // it to true.
            if (purchase != null) {
                if (AppConstants.executeTask(purchase)) {
                    VideoAdapter.setSubscribed(owner,true);
                    SharedPreferences.Editor editor = owner.prefs.edit();
                    editor.putBoolean("isSubscribed", true);
                    // commit writes synchronously, so the flag is stored before the list redraws.
                    editor.commit();
                    owner.notifyDataSetChanged();
                }
            }

            Log.d("querySubscription", "" + VideoAdapter.isSubscribed(owner));
            Log.d("ServerDataAdapter", "User "
                    + (VideoAdapter.isSubscribed(owner) == true ? "HAS" : "DOES NOT HAVE")
                    + " full version subscription.");
        }
    }
}
