/*
 * Receives the billing library's purchases query result. It hands that result to one of two static
 * jh methods, together with the stored jh target and a follow-up functions.Function.
 */
package app.dispatch3;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.inmobi.media.jh;

import java.util.List;

public final class PurchasesResponseDispatch implements PurchasesResponseListener {
    public final int kind;
    public final jh target;
    public final functions.Function callback;

    public PurchasesResponseDispatch(int kind, jh target, functions.Function callback) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
    }

    @Override  // com.android.billingclient.api.PurchasesResponseListener
    public final void onQueryPurchasesResponse(BillingResult result, List purchases) {
        // Kind 0 goes to jh.b and any other value to jh.a. The result and purchases are passed
        // through unchanged, and the raw List carries no element type.
        switch (this.kind) {
            case 0:
                com.inmobi.media.jh.b(target, callback, result, purchases);
                break;
            default:
                com.inmobi.media.jh.a(target, callback, result, purchases);
                break;
        }
    }
}
