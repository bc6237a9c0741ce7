// Stand-in for the in-app billing helper's setup listener (OnIabSetupFinishedListener-style,
// not served), under the name its caller uses (BillingHelper.SetupListener). The helper itself
// is SubscriptionManager; this class only holds the listener type that its startSetup takes.
package app.billing;

public final class BillingHelper {
    private BillingHelper() {
    }

    public interface SetupListener {
        void onBillingSetup(BillingResult result);
    }
}
