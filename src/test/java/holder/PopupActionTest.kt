/*
 * Shows a performance-template popup for a new ad holder through the shared popup helper, taps its
 * call to action, and waits until analytics records PopupAdClicked.
 */
package holder

import ads.AdsState
import android.app.Application
import app.adrop.PopupTemplate
import com.google.firebase.analytics.FirebaseAnalytics
import config.AdConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A tap on the popup's call to action (action 4001) reaches the app's popup listener. */
@RunWith(RobolectricTestRunner::class)
class PopupActionTest {
    @Test
    fun ctaClickReachesTheListener() {
        val app = RuntimeEnvironment.getApplication() as Application
        val holder = AdHolder(app, PopupTestSupport.UNIT)
        holder.d = AdConfig(AdsState(app))
        val activity = PopupTestSupport.showPopup(app, holder, PopupTestSupport.creative(PopupTemplate.PERFORMANCE))

        activity.snooze.ctaContainer.performClick()

        val events = FirebaseAnalytics.getInstance(app).events
        // The test waits for the event instead of checking right after the click, so a report that
        // arrives later still counts.
        PopupTestSupport.waitUntil { events.any { it.first == "PopupAdClicked" } }
    }
}
