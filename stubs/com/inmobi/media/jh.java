// Stand-in for a library internal (InMobi billing listener), used only by a library branch of ads/MultiHandler.
package com.inmobi.media;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import java.util.List;

public final class jh {
    public static void a(BillingResult result, List<Purchase> purchases) {
    }

    public static void b(BillingResult result, List<Purchase> purchases) {
    }
}
