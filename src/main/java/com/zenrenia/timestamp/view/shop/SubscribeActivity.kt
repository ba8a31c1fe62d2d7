/*
 * Shows the premium subscription offer. onCreate reads BillingManager.productDetails and picks a
 * yearly offer: the "freetrial" offer if it has a yearly phase, otherwise the base plan. It fills
 * the button and description with the yearly price and, when a trial exists, its length in days,
 * with hasYearlyPhase and computeTrialDays feeding that choice. onResume closes the screen when
 * the user comes back to it as a premium user, and reports RESULT_OK only when the screen was
 * launched with from_onboarding.
 */
package com.zenrenia.timestamp.view.shop

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.android.billingclient.api.ProductDetails
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.view.BaseActivity
import ads.BillingManager
import java.util.regex.Pattern
import shop.ShopClickListener

class SubscribeActivity : BaseActivity() {

    companion object {
        @JvmField
        val defaultCode = 0
    }

    // Whether the screen has already been resumed once, i.e. the user is coming back to it.
    private var resumedOnce = false
    private var fromOnboarding = false

    override fun onResume() {
        super.onResume()

        // The first onResume, right after onCreate, only sets resumedOnce, so the screen closes
        // only on a later resume while premium status is set.
        if(resumedOnce && BillingManager.isPremiumUser) {
            if (fromOnboarding) {
                // Other launches finish without setting a result, so the caller sees the default
                // canceled result.
                setResult(Activity.RESULT_OK)
            }
            finish()
        }
        resumedOnce = true
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscribe)
        // Intent to verify if this was modally launched.
        fromOnboarding = intent.getBooleanExtra("from_onboarding", false)

        // Don't log the screen view again in onboarding
        if (!fromOnboarding) {
            analytics.logEvent("subscribe_screen_entered", null)
        }

        // Selected yearly pricing phase
        val yearProduct: ProductDetails.PricingPhase?
        val trialOffer: ProductDetails.SubscriptionOfferDetails?
        val hasFreeTrial: Boolean

        // Find the yearly offer, preferring the free trial one
        run {
            val basicDetails = BillingManager.productDetails
            // A trial offer counts only if its offerId is "freetrial" and it also has a yearly
            // phase; the base plan below is the offer with no offerId. A null product leaves both
            // candidates null.
            val trialYearProduct = basicDetails?.subscriptionOfferDetails?.firstOrNull {
                it.offerId == "freetrial" && hasYearlyPhase(it)
            }
            val defaultYearProduct = basicDetails?.subscriptionOfferDetails?.firstOrNull {
                it.offerId == null && hasYearlyPhase(it)
            }

            hasFreeTrial = trialYearProduct != null
            trialOffer = trialYearProduct
            val validProduct = trialYearProduct ?: defaultYearProduct

            // Selecting by period skips the trial's own zero-price phase: for phases [P7D at 0,
            // P1Y paid] this picks the P1Y phase, so the label shows the paid yearly price.
            yearProduct = validProduct?.pricingPhases?.pricingPhaseList?.firstOrNull {
                it.billingPeriod == "P1Y"
            }
        }

        // Without a yearly phase the price falls back to an empty string, and the labels are still
        // formatted with it.
        val yearPrice = yearProduct?.formattedPrice ?: ""
        val yearUnit = getString(R.string.year)
        val trialDays = computeTrialDays(trialOffer)

        // Set UI label
        val subscribeButton = findViewById<Button>(R.id.subscribe_button)
        val yearProductDescription = findViewById<TextView>(R.id.skuDescriptionTextView)

        // A "freetrial" offer whose free phase yields 0 days still gets the no-trial labels.
        if (hasFreeTrial && trialDays > 0) {
            subscribeButton.text = getString(R.string.iap_free_trial_days, trialDays)
            yearProductDescription.text = getString(R.string.iap_sku_description, yearPrice, yearUnit)
        } else {
            subscribeButton.text = getString(R.string.iap_start_premium)
            yearProductDescription.text = getString(R.string.iap_sku_description_no_trial, yearPrice, yearUnit)
        }

        // The same listener class serves all three buttons, and the last argument tells close (0),
        // restore (1) and subscribe (2) apart.
        findViewById<ImageButton>(R.id.closeImageButton).setOnClickListener(ShopClickListener(this@SubscribeActivity, 0))
        findViewById<Button>(R.id.restoreButton).setOnClickListener(ShopClickListener(this@SubscribeActivity, 1))
        subscribeButton.setOnClickListener(ShopClickListener(this@SubscribeActivity, 2))

        // locate the bottom button and adjust from code
        val viewContainer = findViewById<ViewGroup>(android.R.id.content)
        ViewCompat.setOnApplyWindowInsetsListener(viewContainer.getChildAt(0), SubscribeInsetsListener(
                findViewById(R.id.closeImageButton),
                findViewById(R.id.restoreButton),
                this,
                findViewById(R.id.bottomContainer)
            ))
    }

    /**
     * Matches only the exact period "P1Y", so an offer billed as "P12M" would not count as yearly.
     */
    private fun hasYearlyPhase(offerDetails: ProductDetails.SubscriptionOfferDetails): Boolean {
        val pricingPhases = offerDetails.pricingPhases.pricingPhaseList
        return pricingPhases.any { it.billingPeriod == "P1Y" }
    }

    // Length of the free phase in days, from an ISO-8601 period such as "P7D"
    private fun computeTrialDays(details: ProductDetails.SubscriptionOfferDetails?): Int {
        // The first phase priced at 0 micros is taken as the trial. A null offer, no such phase,
        // or a null period gives 0.
        val trialPhase = details?.pricingPhases?.pricingPhaseList
            ?.firstOrNull { it.priceAmountMicros == 0L }
            ?: return 0
        val billingPeriod = trialPhase.billingPeriod ?: return 0

        // find searches anywhere in the period and reads only the first number-unit pair: "P7D"
        // gives 7, "P2W" gives 14, "P1M" counts as 30, and "P1M15D" also gives 30.
        val pattern = Pattern.compile("P(\\d+)([DWMY])")
        val matcher = pattern.matcher(billingPeriod)
        if (matcher.find(0)) {
            val quantity = matcher.group(1)!!
            val unit = matcher.group(2)!!
            // toIntOrNull turns a number too large for Int into 0 instead of throwing.
            return quantity.toIntOrNull()?.let { quantityValue ->
                when (unit) {
                    "D" -> quantityValue
                    "W" -> quantityValue * 7
                    "M" -> quantityValue * 30
                    "Y" -> quantityValue * 365
                    else -> 0
                }
            } ?: 0
        }

        return 0
    }
}
