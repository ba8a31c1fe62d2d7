// Stand-in for Google Play Billing (not served on Maven Central): an in-process store that answers unpaid.
package com.android.billingclient.api

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult {
    BillingClient.purchases.filter { it.purchaseToken == params.purchaseToken }.forEach { it.acknowledged = true }
    // Always OK, even for an unknown token; Play Billing returns the service's result.
    return BillingResult(BillingClient.BillingResponseCode.OK)
}
