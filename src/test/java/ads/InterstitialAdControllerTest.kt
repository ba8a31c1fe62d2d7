/*
 * Exercises the daily interstitial against an ad server shared by the whole class. The day key
 * rolls over at 04:00, and a shown ad stores today's key so a second show that day starts nothing.
 * The started ad screen reports its impression and survives a rotation. A premium user never
 * begins a load. interstitialAd and isInterstitialLoading are static state, so the tests reset
 * them before showing.
 */
package ads

import adserver.AdServer
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.zenrenia.timestamp.view.BaseActivity
import com.zenrenia.timestamp.view.main.MainActivity
import io.adrop.ads.interstitial.AdropInterstitialAdActivity
import banner.AdTestSupport
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceStore
import java.util.Calendar

/** The daily interstitial on MainActivity, against the stand-in ad server. */
@RunWith(RobolectricTestRunner::class)
class InterstitialAdControllerTest {

    /**
     * Runs twenty rounds of idling the main looper with 50 ms sleeps, about a second, so
     * background loads can return.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

    @Test
    fun showsOnceADayWithTheDayStartingAt4() {
        // Calendar months count from zero, and seconds and milliseconds keep the current time's
        // values.
        val at = { h: Int, m: Int -> Calendar.getInstance().apply { set(2024, 4, 5, h, m) }.timeInMillis }
        // A minute before 04:00 still yields the previous day's key, while 04:00 itself yields the
        // same day's key.
        assertEquals("20240504", InterstitialAdController.formatDayKey(at(3, 59)))
        assertEquals("20240505", InterstitialAdController.formatDayKey(at(4, 0)))

        // Both values are stored before MainActivity is built, so it starts with them already set.
        PreferenceStore.putString("INTERSTITIAL_GROUP", "B")
        PreferenceStore.putBoolean("IS_ONBOARDING_COMPLETED", true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        InterstitialAdController.showInterstitialAd(activity)
        idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AdropInterstitialAdActivity::class.java.name, started.component?.className)
        // The stored last-shown key equals todayKey, and this is what the second show meets.
        assertEquals(InterstitialAdController.todayKey(), PreferenceStore.preferences().getString("INTERSTITIAL_LAST_SHOWN_DATE", ""))
        shadowOf(activity).clearNextStartedActivities() // the cold start's splash ad, started before it

        // Dropping the loaded ad forces a fresh load, so only the stored day key can stop the
        // second show.
        InterstitialAdController.interstitialAd = null
        InterstitialAdController.showInterstitialAd(activity)
        idle()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theShownAdReportsItsImpressionAndItsCloseEndsIt() {
        PreferenceStore.putString("INTERSTITIAL_GROUP", "B")
        PreferenceStore.putBoolean("IS_ONBOARDING_COMPLETED", true)
        InterstitialAdController.interstitialAd = null
        InterstitialAdController.isInterstitialLoading = false
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        InterstitialAdController.showInterstitialAd(activity)
        idle()
        // Skips other started screens, such as a splash ad, and stops at the interstitial's
        // intent.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }
            .first { it.component?.className == AdropInterstitialAdActivity::class.java.name }
        // Earlier traffic is cleared, so the Invoke checked next comes from the ad screen.
        server.operations.clear()
        // The ad screen is built from the exact intent the controller started.
        val controller = Robolectric.buildActivity(AdropInterstitialAdActivity::class.java, started).setup()
        idle()
        assertTrue("Invoke" in server.operations) // AD_IMPR through InterstitialResultReceiver
        // A rotation recreates the screen with the ad still on it: no close is reported.
        val screen = controller.recreate().get()
        idle()
        // The ad is still held after the recreation, so the rotation did not end it.
        assertNotNull(InterstitialAdController.interstitialAd)
        // Back finishes the screen, and that close is what clears the controller's ad.
        screen.onBackPressed()
        idle()
        assertTrue(screen.isFinishing)
        assertNull(InterstitialAdController.interstitialAd)
    }

    @Test
    fun premiumSkipsTheLoad() {
        PreferenceStore.putString("INTERSTITIAL_GROUP", "B")
        BillingManager.client.startConnection(BillingConnectionListener())
        BillingClient.succeedNextPurchaseForTest()
        launchBillingFlow(Robolectric.buildActivity(BaseActivity::class.java).setup().get())
        idle()
        InterstitialAdController.interstitialAd = null
        InterstitialAdController.isInterstitialLoading = false
        InterstitialAdController.showInterstitialAd(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        // The flag is checked right after the call with no idling, so a load must not even start
        // synchronously.
        assertEquals(false, InterstitialAdController.isInterstitialLoading)
    }

    companion object {
        private lateinit var server: AdServer
        @BeforeClass @JvmStatic fun start() { server = AdTestSupport.startServer() }
        @AfterClass @JvmStatic fun stop() = AdTestSupport.stopServer(server)
    }
}
