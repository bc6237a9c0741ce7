package app.adapter;

/**
 * The callback body is empty, so any result passed to it is discarded.
 */
public class NoOpPurchaseListener implements c.a.a.l_2.j_2 {
    public final VideoAdapter owner;

    public NoOpPurchaseListener(VideoAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void a(c.a.a.l_2 billing, c.a.a.c_2 purchaseResult) {
    }
}
