/*
 * A single click listener class for the subscribe screen's buttons. The kind is fixed at
 * construction, so each button gets its own instance.
 */
package shop

import android.view.View
import ads.BillingManager
import ads.MultiHandler
import ads.launchBillingFlow
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchasesParams
import com.zenrenia.timestamp.view.shop.SubscribeActivity

// Buttons of the subscribe screen: 0 close, 1 restore purchases, else subscribe.
class ShopClickListener(val activity: SubscribeActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.finish()
            // Re-reads the owned subscriptions; the purchase handler stores IS_PREMIUM_USER.
            1 -> BillingManager.client.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                MultiHandler(1)
            )
            else -> launchBillingFlow(activity)
        }
    }
}
