/*
 * Checks the settings-screen banner. An observer added to a started activity fetches a banner into
 * a hidden container, makes the container visible, and empties it when the activity is destroyed.
 * Once premium has been bought, the settings fragment requests no banner and its container stays
 * gone.
 */
package ads

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.RuntimeEnvironment
import app.adrop.AdsInitializer
import banner.AdTestSupport
import banner.BannerAdView2
import app.albums.SettingsFragment
import com.android.billingclient.api.BillingClient
import com.zenrenia.timestamp.view.BaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BannerRefreshObserverTest {
    private val server = AdTestSupport.startServer()

    @After fun tearDown() {
        AdTestSupport.stopServer(server)
        // Resetting the test billing client stops a purchase from making later tests premium.
        BillingClient.resetForTest()
    }

    @Test fun bannerFromServerGoesIntoContainer() {
        AdsInitializer.initialize(RuntimeEnvironment.getApplication())
        // AdService outlives each test: earlier tests' settings screens (never destroyed) still wait for a banner.
        AdService.clearFailedBannerRequests(AdPlacement.Settings)
        // Only the Settings entry is cleared, under the map's lock, so a banner cached by an
        // earlier test can't satisfy this one without a request.
        synchronized(AdService.loadedBanners) { AdService.loadedBanners[AdPlacement.Settings.key]?.clear() }
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        // The container starts hidden, so the later check shows that the observer made it visible.
        val container = FrameLayout(activity).apply { visibility = View.GONE }
        activity.setContentView(container)
        // Although it is added after setup, the observer is still brought up to the activity's
        // resumed state.
        activity.lifecycle.addObserver(BannerRefreshObserver(container, AdPlacement.Settings))
        AdTestSupport.waitUntil { container.childCount == 1 && container.getChildAt(0) is BannerAdView2 }
        assertEquals(View.VISIBLE, container.visibility)
        assertTrue("RequestAd" in server.operations)
        // Tearing down the activity must remove the banner view from the container.
        controller.pause().stop().destroy()
        assertEquals(0, container.childCount)
    }

    @Test fun premiumUsersScreenRequestsNoBanner() {
        AdsInitializer.initialize(RuntimeEnvironment.getApplication())
        // Premium is bought through the test billing client: the next purchase is set to succeed,
        // the flow is launched from a throwaway activity, and the wait ends once BillingManager
        // reports premium.
        BillingManager.client.startConnection(BillingConnectionListener())
        BillingClient.succeedNextPurchaseForTest()
        launchBillingFlow(Robolectric.buildActivity(BaseActivity::class.java).setup().get())
        AdTestSupport.waitUntil { BillingManager.isPremiumUser }
        // Purchase-time traffic is dropped, so only the fragment's requests count.
        server.operations.clear()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = SettingsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Twenty rounds of idling with 50 ms sleeps, about a second, give a banner request time to
        // happen.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertFalse("RequestAd" in server.operations)
        // binding is non-null here because the fragment's view exists after commitNow.
        assertEquals(View.GONE, fragment.binding!!.adContainer.visibility)
    }
}
