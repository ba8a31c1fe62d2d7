/*
 * Checks the hide-for-today choice on a popup ad. After it is tapped, a load for the same unit
 * fails with the hide-for-today error code and sends no ad request to the test server. Once the
 * stored hide time is moved back by a day, the next load is expected to request and receive ads.
 * Each run starts a new SDK instance on the test server with its operation log cleared.
 */
package holder

import adserver.AdServer
import ads.AdsState
import android.app.Application
import android.content.Context
import app.adrop.AdSdk
import app.adrop.SdkTestServer
import app.adrop.PopupTemplate
import com.google.firebase.analytics.FirebaseAnalytics
import config.AdConfig
import model.AdErrorCode
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** "Hide for today" on a popup keeps its unit from loading again until the next day. */
@RunWith(RobolectricTestRunner::class)
class PopupHideForTodayTest {
    private lateinit var server: AdServer

    @Before fun start() {
        // The SDK singleton outlives earlier tests' applications and keeps their prefs: start a
        // fresh one on this test's application, as a new process would, on the shared server.
        AdSdk.Holder::class.java.getDeclaredField("created").apply { isAccessible = true }.set(null, null)
        server = SdkTestServer.start(RuntimeEnvironment.getApplication())
        // Clearing the log means only this test's requests are checked below.
        server.operations.clear()
    }

    @Test
    fun hiddenUnitStaysHiddenUntilTomorrow() {
        val app = RuntimeEnvironment.getApplication() as Application
        val holder = AdHolder(app, PopupTestSupport.UNIT)
        holder.d = AdConfig(AdsState(app))
        val activity = PopupTestSupport.showPopup(app, holder, PopupTestSupport.creative(PopupTemplate.HIDE_FOR_TODAY))

        activity.snooze.hideForTodayContainer.performClick()
        holder.load()
        val events = FirebaseAnalytics.getInstance(app).events
        // The load is allowed to finish first, so the error event and the missing request both
        // describe the same load.
        PopupTestSupport.waitUntil { !holder.isLoading }
        PopupTestSupport.waitUntil {
            // The error is identified by comparing the event's errorCode value with the ordinal of
            // the hide-for-today code.
            events.any { it.first == "PopupAdFailedToReceive" && it.second?.getInt("errorCode") == AdErrorCode.ERROR_CODE_AD_HIDE_FOR_TODAY.ordinal }
        }
        assertFalse(server.operations.contains("RequestAds"))

        // The next day the stored time lies in the past, and the unit loads again.
        app.getSharedPreferences("io.adrop.ads", Context.MODE_PRIVATE).edit()
            .putLong("adrop_popup_ad_never_show_again_today" + PopupTestSupport.UNIT, System.currentTimeMillis() - 86_400_000L)
            .commit()
        // commit wrote the backdated time synchronously, so this load already reads it.
        holder.load()
        PopupTestSupport.waitUntil { server.operations.contains("RequestAds") }
        PopupTestSupport.waitUntil { holder.ads.isNotEmpty() }
    }
}
