/*
 * Checks how RefreshController follows lifecycle callbacks once it is registered against this
 * test's application. Pausing the activity marks the app as in the background and zeroes the
 * target's refresh count. Resuming gives the target a timer and the controller a ticker, and
 * onLowMemory replaces that ticker with a new one. All shared controller state is undone in
 * finally, so later tests see no leftover targets or timers.
 */
package io.adrop.adrop_ads_backfill.refresh

import ad.refresh.RefreshConfigSnapshot
import android.app.Activity
import app.adrop.SdkTestServer
import banner.BannerAdView2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The backfill's refresh follows the app: activity pause suspends it, resume restarts it, low memory starts it over. */
@RunWith(RobolectricTestRunner::class)
class RefreshLifecycleTest {
    @Test fun pauseSuspendsResumeRestartsLowMemoryRestarts() {
        val app = RuntimeEnvironment.getApplication()
        SdkTestServer.start(app)
        lifecycleRegistered = false // an earlier test's application took the callbacks
        RefreshController.registerLifecycleCallbacks()
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        val target = BannerRefreshTarget(BannerAdView2(activity.get(), "unit"), RefreshConfigSnapshot(30000, 3, true))
        // A nonzero count makes the reset visible: 2 must drop to 0 on pause.
        target.state.refreshCount = 2
        RefreshController.bannerTargets.add(target)
        try {
            activity.pause()
            assertTrue(RefreshController.isInBackground)
            assertEquals(0, target.state.refreshCount)

            activity.resume()
            assertFalse(RefreshController.isInBackground)
            assertNotNull(target.timer)
            // The ticker is kept so it can be compared by identity after low memory; only a
            // different object proves that a new ticker was started.
            val ticker = RefreshController.timer
            assertNotNull(ticker)

            app.onLowMemory()
            assertNotNull(RefreshController.timer)
            assertNotSame(ticker, RefreshController.timer)
        } finally {
            RefreshController.bannerTargets.remove(target)
            target.timer?.cancel()
            // The controller's own timer is cancelled and cleared too, because it is held in a
            // shared object beyond this test.
            RefreshController.timer?.cancel()
            RefreshController.timer = null
        }
    }
}
