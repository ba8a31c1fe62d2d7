/*
 * Acts as both the app-open ad listener and the billing client connection listener. When an
 * app-open ad is dismissed, it asks AdService for a new one. When billing disconnects, it
 * reconnects after one second with a new instance of itself. When billing setup succeeds, it
 * queries the subscription product's details and the user's subscription purchases, and hands each
 * reply to a MultiHandler.
 */
package ads

import model.AdErrorCode
import appopen.AppOpenAd
import appopen.AppOpenAdListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import java.util.Timer
import kotlin.concurrent.schedule

class BillingConnectionListener : AppOpenAdListener, BillingClientStateListener  {
    override fun onAdShown(ad: AppOpenAd) { }
    /**
     * AdService.loadAppOpenAd destroys the current ad before it creates and loads another, so the
     * next ad is ready without a second instance left alive.
     */
    override fun onAdDismissed(ad: AppOpenAd) { AdService.loadAppOpenAd() }
    override fun onAdFailedToLoad(ad: AppOpenAd, error: AdErrorCode) { }

    override fun onBillingServiceDisconnected() {
        // Try to restart the connection on the next request to
        // Google Play by calling the startConnection() method.
        Timer("Retry startConnection", false).schedule(1000L) {
            // The timer thread is not a daemon. Each disconnect schedules its own one-second
            // retry, which registers a new listener.
            BillingManager.client.startConnection(BillingConnectionListener())
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Any response code other than OK sends neither query, and nothing here retries that case.
        if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(
                    listOf(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("timestamp_premium")
                            .setProductType("subs")
                            .build()
                    )
                )
                .build()
            with(BillingManager) {
                // The argument 0 here and 1 for the purchases handler below are the only
                // difference between the two handlers.
                val listener: ProductDetailsResponseListener = MultiHandler(0)
                client.queryProductDetailsAsync(
                    params,
                    listener
                )

                val purchasesResponseListener: PurchasesResponseListener = MultiHandler(1)
                client.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                    purchasesResponseListener
                )

            }
        }
    }
}
