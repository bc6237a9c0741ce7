// Stand-in for the in-app billing helper (IabHelper-style, not served; the callers of
// app.editor.billing / app.main.billing are pointed here). There is no billing
// service here, so it answers "unpaid": setup succeeds, a purchase query returns no purchase,
// and a purchase flow does not complete (it reports billing unavailable, with no purchase).
// Results of queries and flows reach their listener on the main thread, as the helper's did.
// Only a test may set a purchase, through setTestPurchase; later queries then return it.
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.adapter.VideoAdapter;
import belrolor.videomaker.newscreen.Model;

public class SubscriptionManager {
    private static volatile Purchase testPurchase;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;
    private boolean busy;

    /** The public key would verify the service's signatures; with no service there is nothing to verify. */
    public SubscriptionManager(Context context, String base64PublicKey) {
    }

    /** For tests only: the purchase that later queries return (null: none). */
    public static void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    public void startSetup(BillingHelper.SetupListener listener) {
        ready = true;
        if (listener != null) {
            listener.onBillingSetup(new BillingResult(BillingResult.OK, "Setup successful."));
        }
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isBusy() {
        return busy;
    }

    public void queryPurchases(final SubscribeCallback callback) throws SubscriptionException {
        startOperation("queryPurchases");
        final QueryResult result = new QueryResult(testPurchase);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                busy = false;
                if (callback != null) {
                    callback.onQueryInventoryFinished(new BillingResult(BillingResult.OK, "Inventory refresh successful."), result);
                }
            }
        });
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
                                               final PurchaseListener listener, String developerPayload)
            throws SubscriptionException {
        startOperation("launchSubscriptionPurchaseFlow");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                busy = false;
                if (listener != null) {
                    listener.onPurchaseFinished(new BillingResult(BillingResult.BILLING_UNAVAILABLE,
                            "Billing service unavailable: the purchase of " + sku + " did not complete."), null);
                }
            }
        });
    }

    /** No purchase screen is ever started, so no activity result belongs to this helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() throws SubscriptionException {
        if (busy) {
            throw new SubscriptionException("Can't dispose: an operation is still in progress.");
        }
        ready = false;
    }

    public void setViewHolder(VideoAdapter.VideoViewHolder viewHolder) {
    }

    public void setModel(Model model) {
    }

    private void startOperation(String operation) throws SubscriptionException {
        if (!ready) {
            throw new IllegalStateException("Billing is not set up; can't run " + operation + ".");
        }
        if (busy) {
            throw new SubscriptionException("Can't run " + operation + ": another operation is in progress.");
        }
        busy = true;
    }

    public interface SubscribeCallback {
        void onQueryInventoryFinished(BillingResult result, QueryResult inventory);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    /** Declared by the callers as a type only; it has no method to call. */
    public interface QueryListener {
    }

    public static class SubscriptionException extends Exception {
        public SubscriptionException(String message) {
            super(message);
        }
    }
}
