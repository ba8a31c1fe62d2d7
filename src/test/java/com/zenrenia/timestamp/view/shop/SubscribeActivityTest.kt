/*
 * Tests the paywall screen against a billing client whose test hooks decide whether a purchase
 * succeeds. It checks the plan shown from the catalogue, how restore and purchase affect premium
 * state, and the result code the screen finishes with. The open helper connects billing before the
 * activity is created, and the after hook clears the client's purchases between tests.
 */
package com.zenrenia.timestamp.view.shop

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import ads.BillingConnectionListener
import ads.BillingManager
import com.android.billingclient.api.BillingClient
import com.zenrenia.timestamp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceStore

@RunWith(RobolectricTestRunner::class)
class SubscribeActivityTest {

    @After
    fun forgetPurchases() = BillingClient.resetForTest()

    private fun open(fromOnboarding: Boolean) =
        Robolectric.buildActivity(
            SubscribeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SubscribeActivity::class.java)
                .putExtra("from_onboarding", fromOnboarding)
        ).also {
            // The connection is started and the main looper drained before setup runs onCreate, so
            // catalogue data is already in place when the price text is checked straight after
            // setup.
            BillingManager.client.startConnection(BillingConnectionListener())
            shadowOf(Looper.getMainLooper()).idle()
        }.setup()

    @Test
    fun showsTheCataloguePlanAndAPurchaseTurnsTheAppPremium() {
        val controller = open(fromOnboarding = true)
        val activity = controller.get()
        val subscribe = activity.findViewById<TextView>(R.id.subscribe_button)
        assertEquals(activity.getString(R.string.iap_free_trial_days, 7), subscribe.text)
        assertEquals(
            activity.getString(R.string.iap_sku_description, "$19.99", activity.getString(R.string.year)),
            activity.findViewById<TextView>(R.id.skuDescriptionTextView).text
        )

        // The stored premium flag is set by hand. Restoring is expected to ignore it, so premium
        // stays false while the client holds no purchase.
        PreferenceStore.putBoolean("IS_PREMIUM_USER", true)
        activity.findViewById<View>(R.id.restoreButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(BillingManager.isPremiumUser)

        // With no success queued on the client, the purchase flow does not grant premium.
        subscribe.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(BillingManager.isPremiumUser)

        BillingClient.succeedNextPurchaseForTest()
        subscribe.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(BillingManager.isPremiumUser)

        // A resume after a successful purchase is expected to close the screen with RESULT_OK,
        // which the onboarding test treats as completion.
        controller.pause().resume()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun closeLeaves() {
        val activity = open(fromOnboarding = false).get()
        activity.findViewById<View>(R.id.closeImageButton).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
