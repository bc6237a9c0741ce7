// Stand-in for the in-app billing helper's Purchase (not served): the product id and the
// developer payload given when the purchase was made. The stand-in service never makes one;
// only a test builds one and hands it to SubscriptionManager.setTestPurchase.
package app.billing;

public class Purchase {
    private final String sku;
    private final String developerPayload;

    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase(" + sku + ")";
    }
}
