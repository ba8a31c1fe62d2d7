package ads

import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.zenrenia.timestamp.view.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {

    @Test
    fun premiumFollowsThePurchaseQuery() {
        BillingManager.client.startConnection(BillingConnectionListener())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("timestamp_premium", BillingManager.productDetails?.productId)
        assertFalse(BillingManager.isPremiumUser)

        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        BillingClient.succeedNextPurchaseForTest()
        launchBillingFlow(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(BillingManager.isPremiumUser)
    }
}
