/*
 * Tests the tab-bar native ad service. For a premium user, a resume hides the container and
 * requests nothing. Otherwise the ad's web page survives a garbage collection in mid-load and
 * still ends up as the container's only child.
 */
package ads

import androidx.appcompat.app.AppCompatActivity
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import app.adrop.AdWebView
import app.adrop.AdWebViews
import app.adrop.AdsInitializer
import banner.AdTestSupport
import com.zenrenia.timestamp.view.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceStore
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class AdService2Test {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, which tearDown
     * stops.
     */
    private val server = AdTestSupport.startServer()

    @After fun tearDown() = AdTestSupport.stopServer(server)

    @Test fun premiumHidesTabBarNative() {
        // The flag is stored before the activity is built, so it is already set when the service
        // resumes.
        PreferenceStore.putBoolean("IS_PREMIUM_USER", true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        AdService2(activity, container, View(activity)).onStateChanged(activity, Lifecycle.Event.ON_RESUME)
        assertEquals(View.GONE, container.visibility)
        // The pause gives a late RequestAd time to reach the server before the check.
        Thread.sleep(300)
        assertFalse("RequestAd" in server.operations)
    }

    @Test fun tabBarNativeOutlivesAGcDuringItsPageLoad() {
        AdsInitializer.initialize(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        // Web views registered before the service starts are recorded, so the wait below matches
        // only the page this service creates.
        val before = AdWebViews.webViews.values.toSet()
        activity.lifecycle.addObserver(AdService2(activity, container, View(activity))) // as MainActivity does
        AdTestSupport.waitUntil { AdWebViews.webViews.values.any { it is AdWebView && it !in before } }
        val page = AdWebViews.webViews.values.first { it is AdWebView && it !in before }
        // The loop runs until a weakly held object is cleared, which proves at least one garbage
        // collection happened while the page was still loading.
        val collected = WeakReference(Any())
        while (collected.get() != null) System.gc()
        // Robolectric's WebView renders nothing: the page finishes as a real one would
        shadowOf(page).webViewClient.onPageFinished(page, "https://adrop.io")
        // The ad can land in the container only if the service still holds its page after that
        // collection.
        AdTestSupport.waitUntil { container.childCount == 1 }
    }
}
