/*
 * Loads a native ad for the native test unit from the local ad server into a plain activity. It
 * checks that TabBarNativeListener puts one AdropNativeAdView in the container. That view must
 * show the server's headline, body and call to action and hold the ad's web view in its media
 * slot. Each test instance starts its own server, and tearDown stops it.
 */
package nativead

import ads.TabBarNativeListener
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.adrop.AdsInitializer
import banner.AdTestSupport
import com.zenrenia.timestamp.R
import io.adrop.ads.nativeAd.AdropNativeAdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NativeAd2Test {
    private val server = AdTestSupport.startServer()

    @After fun tearDown() = AdTestSupport.stopServer(server)

    @Test fun nativeAdBindsItsViews() {
        AdsInitializer.initialize(RuntimeEnvironment.getApplication())
        // A plain host: MainActivity finishes into onboarding, or else loads its own tab-bar native of this unit.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        val ad = NativeAd2(activity, "PUBLIC_TEST_UNIT_ID_NATIVE")
        shadowOf(ad.webView).performSuccessfulPageLoadClientCallbacks() // Robolectric's WebView renders nothing
        ad.listener = TabBarNativeListener(activity, container, container, {}, {}, 1)
        ad.load()
        // The listener adds the view only after the load answers, so the test waits for the
        // container's first child.
        AdTestSupport.waitUntil { container.childCount == 1 }
        val view = container.getChildAt(0) as AdropNativeAdView
        assertEquals("Stand-in headline", view.findViewById<TextView>(R.id.tab_native_headline).text.toString())
        assertEquals("Stand-in body", view.findViewById<TextView>(R.id.tab_native_body).text.toString())
        assertEquals("Open", view.findViewById<TextView>(R.id.tab_native_cta).text.toString())
        // The web view's parent must be the media slot itself, not a view nested inside it.
        assertEquals(ad.webView.parent, view.findViewById(R.id.tab_native_media))
    }
}
