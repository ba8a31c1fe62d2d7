// Stand-in for Google Play Billing (not served on Maven Central): an in-process store that answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class ProductType {
        public static final String SUBS = "subs";
        public static final String INAPP = "inapp";
    }

    /** The store's catalogue: the premium subscription with a yearly base plan and a free-trial offer. */
    static final ProductDetails PREMIUM = new ProductDetails("timestamp_premium", List.of(
            new ProductDetails.SubscriptionOfferDetails("freetrial", "token-freetrial", List.of(
                    new ProductDetails.PricingPhase("Free", 0L, "P7D"),
                    new ProductDetails.PricingPhase("$19.99", 19_990_000L, "P1Y"))),
            new ProductDetails.SubscriptionOfferDetails(null, "token-yearly", List.of(
                    new ProductDetails.PricingPhase("$19.99", 19_990_000L, "P1Y")))));

    static final List<Purchase> purchases = Collections.synchronizedList(new ArrayList<>());
    private static boolean nextPurchaseSucceeds = false;

    /** Only a test calls this: the next launched billing flow ends in a purchase. */
    public static void succeedNextPurchaseForTest() {
        nextPurchaseSucceeds = true;
    }

    /** Only a test calls this: the store forgets the purchases made so far. */
    public static void resetForTest() {
        purchases.clear();
        nextPurchaseSucceeds = false;
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * This always reports setup OK on the main thread, whereas the Play Billing library binds to
     * Google Play and may fail.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            if (product.productId.equals(PREMIUM.getProductId())) found.add(PREMIUM);
        }
        main.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), new QueryProductDetailsResult(found)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> owned = new ArrayList<>(purchases);
        main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned));
    }

    /**
     * No purchase screen appears: unless a test set the flag, the listener gets USER_CANCELED;
     * otherwise a purchase named from the first offer token is recorded and reported.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!nextPurchaseSucceeds) {
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
            return new BillingResult(BillingResponseCode.OK);
        }
        nextPurchaseSucceeds = false;
        Purchase purchase = new Purchase("purchase-" + params.productDetailsParamsList.get(0).offerToken);
        purchases.add(purchase);
        List<Purchase> bought = new ArrayList<>(List.of(purchase));
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), bought));
        return new BillingResult(BillingResponseCode.OK);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * This checks nothing, unlike the Play Billing library, which throws when no purchases
         * listener or pending-purchase support was set.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
