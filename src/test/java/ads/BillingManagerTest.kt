/*
 * Checks that a purchase still held by the billing client is restored by a later connection's
 * query, even after the local premium flag was cleared.
 */
package ads

import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.zenrenia.timestamp.view.BaseActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceStore

@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {

    /**
     * The test billing client is reset so that one test's purchase can't make another test
     * premium.
     */
    @After
    fun forgetPurchases() = BillingClient.resetForTest()

    @Test
    fun theStartUpQueryRestoresAStoredPurchase() {
        BillingManager.client.startConnection(BillingConnectionListener())
        // The connection's callbacks run before the purchase is made.
        shadowOf(Looper.getMainLooper()).idle()
        BillingClient.succeedNextPurchaseForTest()
        launchBillingFlow(Robolectric.buildActivity(BaseActivity::class.java).setup().get())
        shadowOf(Looper.getMainLooper()).idle()

        // A new install: the store still holds the purchase; the connection's query finds it.
        PreferenceStore.putBoolean("IS_PREMIUM_USER", false)
        BillingManager.client.startConnection(BillingConnectionListener())
        shadowOf(Looper.getMainLooper()).idle()
        // Only the second connection's query can have set the flag back, since it was cleared
        // after the purchase.
        assertTrue(BillingManager.isPremiumUser)
    }
}
