/*
 * Each test starts a local ad server, initializes the ad SDK with the application and builds an
 * activity, then shows a 320 by 50 BannerAdView2 and waits on a recording listener. The cases
 * cover an impression that comes after the ad is received and is reported to the server, a click
 * that opens the landing page, a load with no endpoint property, and an unknown unit with backfill
 * on.
 */
package banner

import adserver.AdServer
import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import app.adrop.AdsInitializer
import app.adrop.HttpClient
import io.adrop.adrop_ads_backfill.AdropBackfill
import model.AdErrorCode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BannerAdView2Test {
    private lateinit var server: AdServer
    private lateinit var activity: Activity

    @Before fun setUp() {
        server = AdTestSupport.startServer()
        AdsInitializer.initialize(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Stops the server and clears both properties, including one a test may already have cleared.
     */
    @After fun tearDown() = AdTestSupport.stopServer(server)

    /**
     * The listener is attached before load so no callback is missed, and the fixed 320 by 50
     * layout gives the banner a size on screen.
     */
    private fun shownBanner(unitId: String, listener: BannerListener): BannerAdView2 {
        val banner = BannerAdView2(activity, unitId)
        banner.setListener(listener)
        activity.setContentView(FrameLayout(activity).apply { addView(banner, FrameLayout.LayoutParams(320, 50)) })
        banner.load()
        return banner
    }

    @Test fun impressionAfterHalfVisibleFor500ms() {
        val listener = RecordingBannerListener()
        shownBanner("PUBLIC_TEST_UNIT_ID_320_50", listener)
        AdTestSupport.waitUntil { "received" in listener.events }
        // Right after "received" there must be no impression yet; it has to come later.
        assertFalse("impression" in listener.events)
        AdTestSupport.waitUntil { "impression" in listener.events }
        // The server records the impression report as an "Invoke" operation.
        AdTestSupport.waitUntil { "Invoke" in server.operations }
    }

    @Test fun clickOpensLandingPageAndReports() {
        val listener = RecordingBannerListener()
        val banner = shownBanner("PUBLIC_TEST_UNIT_ID_320_50", listener)
        AdTestSupport.waitUntil { "received" in listener.events }
        // The click goes straight to the banner's player rather than through touch events.
        BannerAdView2.adPlayerOf(banner)!!.handleClick()
        val opened = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("http://127.0.0.1/landing", opened.dataString)
        AdTestSupport.waitUntil { "clicked" in listener.events && "Invoke" in server.operations }
    }

    @Test fun withoutAnEndpointTheLoadAnswersInternal() {
        // Removes the endpoint that setUp set, so the load fails with the internal error code.
        System.clearProperty(HttpClient.ENDPOINT_PROPERTY)
        val listener = RecordingBannerListener()
        shownBanner("PUBLIC_TEST_UNIT_ID_320_50", listener)
        AdTestSupport.waitUntil { "failed" in listener.events }
        assertEquals(AdErrorCode.ERROR_CODE_INTERNAL, listener.error)
    }

    @Test fun noFillGoesThroughAdmobBackfillToTheListener() {
        // Backfill is activated before load; the unknown unit still makes a RequestAd call and
        // ends in a failure callback with an error set.
        AdropBackfill.activate()
        val listener = RecordingBannerListener()
        shownBanner("UNKNOWN_UNIT", listener)
        AdTestSupport.waitUntil { "failed" in listener.events }
        assertNotNull(listener.error)
        assertTrue("RequestAd" in server.operations)
    }
}
