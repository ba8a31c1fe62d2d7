// Stand-in for Google Play Billing (not served on Maven Central): an in-process store that answers unpaid.
package com.android.billingclient.api;

public final class Purchase {
    private final String purchaseToken;
    boolean acknowledged;

    Purchase(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /** 1 is PURCHASED. */
    public int getPurchaseState() {
        // Fixed here; real purchases can also be pending.
        return 1;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
