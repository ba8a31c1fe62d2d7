package nativead

import ads.TabBarNativeListener
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.adrop.AdsInitializer
import banner.AdTestSupport
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.view.main.MainActivity
import io.adrop.ads.nativeAd.AdropNativeAdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeAd2Test {
    private val server = AdTestSupport.startServer()

    @After fun tearDown() = AdTestSupport.stopServer(server)

    @Test fun nativeAdBindsItsViews() {
        AdsInitializer.initialize(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        val ad = NativeAd2(activity, "PUBLIC_TEST_UNIT_ID_NATIVE")
        ad.listener = TabBarNativeListener(activity, container, container, {}, {}, 1)
        ad.load()
        AdTestSupport.waitUntil { container.childCount == 1 }
        val view = container.getChildAt(0) as AdropNativeAdView
        assertEquals("Stand-in headline", view.findViewById<TextView>(R.id.tab_native_headline).text.toString())
        assertEquals("Stand-in body", view.findViewById<TextView>(R.id.tab_native_body).text.toString())
        assertEquals("Open", view.findViewById<TextView>(R.id.tab_native_cta).text.toString())
        assertEquals(ad.webView.parent, view.findViewById(R.id.tab_native_media))
    }
}
