/*
 * Opens the purchase screen for the subscription held in BillingManager.productDetails. It does
 * nothing if no product has loaded yet or no matching yearly offer exists.
 */
package ads

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.BillingFlowParams

// Prefers the yearly free-trial offer and falls back to the yearly base plan.
fun launchBillingFlow(activity: AppCompatActivity) {
  val productDetails = BillingManager.productDetails ?: return
  val subscriptionOffers = productDetails.subscriptionOfferDetails
  // An offer qualifies when any of its pricing phases is billed yearly; the base plan is the entry
  // whose offerId is null.
  val offerId = subscriptionOffers?.firstOrNull {
    it.offerId == "freetrial" && it.pricingPhases.pricingPhaseList.any { phase -> phase.billingPeriod == "P1Y" }
  } ?: subscriptionOffers?.firstOrNull {
    it.offerId == null && it.pricingPhases.pricingPhaseList.any { phase -> phase.billingPeriod == "P1Y" }
  }
  val offerToken = offerId?.offerToken ?: return

  BillingManager.client.launchBillingFlow(
    activity,
    BillingFlowParams.newBuilder()
      .setProductDetailsParamsList(
        listOf(
          BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .setOfferToken(offerToken)
            .build()
        )
      )
      .build()
  )
}
