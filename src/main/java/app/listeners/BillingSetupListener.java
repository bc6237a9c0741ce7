/*
 * Receives the billing setup result and writes one debug log line saying whether setup succeeded.
 */
package app.listeners;

import android.util.Log;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import belrolor.videomaker.newscreen.CategoryActivity;

/**
 * Logs the result of the in-app billing setup.
 */
public class BillingSetupListener implements BillingHelper.SetupListener {

    public final CategoryActivity activity;

    public BillingSetupListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetup(BillingResult result) {
        // On failure the result object is appended to the message in its string form; on success a
        // fixed message is logged.
        Log.d("InAppBilling", !result.isSuccess() ? "In-app Billing setup failed: " + result :
                "In-app Billing is set up OK");
    }
}
