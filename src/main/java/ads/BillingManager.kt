/*
 * Holds the single billing connection and turns purchase updates into the IS_PREMIUM_USER
 * preference. A completed purchase does not set the flag directly. It starts a fresh query of
 * subscription purchases, and MultiHandler(1) writes that answer to the preference that
 * isPremiumUser reads.
 */
package ads

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import prefs.PreferenceStore

object BillingManager : PurchasesUpdatedListener {

  /**
   * SupervisorJob keeps one failed child, such as an acknowledgement, from cancelling the others.
   */
  val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
  val client: BillingClient by lazy {
    BillingClient.newBuilder(com.zenrenia.timestamp.TSApp.instance)
      .setListener(this)
      .enablePendingPurchases(
        PendingPurchasesParams.newBuilder().enableOneTimeProducts().build(),
      ).build()
  }

  var productDetails: ProductDetails? = null

  /**
   * Runs on first access to the object, and reading client here also builds it, so the connection
   * is started before any member is used.
   */
  init {
    client.startConnection(BillingConnectionListener())
  }

  val isPremiumUser: Boolean
    get() {
      com.zenrenia.timestamp.TSApp.prefs
      return PreferenceStore.getPreferences().getBoolean("IS_PREMIUM_USER", false)
    }

  override fun onPurchasesUpdated(
    billingResult: BillingResult,
    purchases: MutableList<Purchase>?
  ) {
    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
      val params = QueryPurchasesParams.newBuilder()
        .setProductType(BillingClient.ProductType.SUBS)
        .build()
      client.queryPurchasesAsync(
        params,
        MultiHandler(1)
      )
    }
  }

}
