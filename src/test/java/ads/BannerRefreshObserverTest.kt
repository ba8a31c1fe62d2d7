package ads

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.RuntimeEnvironment
import app.adrop.AdsInitializer
import banner.AdTestSupport
import banner.BannerAdView2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BannerRefreshObserverTest {
    private val server = AdTestSupport.startServer()

    @After fun tearDown() = AdTestSupport.stopServer(server)

    @Test fun bannerFromServerGoesIntoContainer() {
        AdsInitializer.initialize(RuntimeEnvironment.getApplication())
        // AdService outlives each test: earlier tests' settings screens (never destroyed) still wait for a banner.
        AdService.clearFailedBannerRequests(AdPlacement.Settings)
        synchronized(AdService.loadedBanners) { AdService.loadedBanners[AdPlacement.Settings.key]?.clear() }
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        val container = FrameLayout(activity).apply { visibility = View.GONE }
        activity.setContentView(container)
        activity.lifecycle.addObserver(BannerRefreshObserver(container, AdPlacement.Settings))
        AdTestSupport.waitUntil { container.childCount == 1 && container.getChildAt(0) is BannerAdView2 }
        assertEquals(View.VISIBLE, container.visibility)
        assertTrue("RequestAd" in server.operations)
        controller.pause().stop().destroy()
        assertEquals(0, container.childCount)
    }
}
