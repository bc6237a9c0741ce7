/*
 * Query listener that only holds the VideoAdapter it was made for and adds no behavior of its own.
 */
package app.adapter;

import app.billing.SubscriptionManager;

public class BillingStub implements SubscriptionManager.QueryListener {
    public final VideoAdapter owner;

    public BillingStub(VideoAdapter owner) {
        this.owner = owner;
    }
}
