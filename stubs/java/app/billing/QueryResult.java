// Stand-in for the in-app billing helper's inventory (not served): the purchases a query
// returned, looked up by product id.
package app.billing;

import java.util.HashMap;
import java.util.Map;

public class QueryResult {
    private final Map<String, Purchase> purchases = new HashMap<>();

    QueryResult(Purchase purchase) {
        if (purchase != null) {
            purchases.put(purchase.getSku(), purchase);
        }
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }
}
