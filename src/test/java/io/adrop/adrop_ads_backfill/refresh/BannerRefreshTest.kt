/*
 * Puts a banner, laid out 320 by 50, in a live activity and wraps it as a refresh target whose
 * last refresh lies 31 000 ms back. The test then runs one timer tick and the step after it by
 * hand, so no real timer is awaited. The finally block takes the target out of the shared
 * RefreshController list, so later tests in the same process start without it.
 */
package io.adrop.adrop_ads_backfill.refresh

import ad.refresh.RefreshConfigSnapshot
import ad.refresh.RefreshStatus
import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import app.dispatch.TimerAction
import app.dispatch3.ConstantProvider
import banner.BannerAdView2
import com.google.android.gms.ads.AdSize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A registered banner on screen past its interval is reloaded with a fresh AdMob view; the stand-in's no-fill answer ends the refresh. */
@RunWith(RobolectricTestRunner::class)
class BannerRefreshTest {
    @Test fun visibleBannerPastItsIntervalIsReloaded() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val banner = BannerAdView2(activity, "unit")
        activity.setContentView(banner, ViewGroup.LayoutParams(320, 50))
        // Idling lets the banner attach and lay out, so the tick sees it on screen.
        shadowOf(Looper.getMainLooper()).idle()
        val target = BannerRefreshTarget(banner, RefreshConfigSnapshot(30000, 3, true))
        target.state.adUnitId = "ca-app-pub-1/2"
        target.state.adSize = AdSize.BANNER
        // 31 000 ms back against the 30000 given to the config leaves the target 1 000 ms overdue,
        // so the first tick must refresh it.
        val registeredAt = System.currentTimeMillis() - 31_000
        target.state.lastRefreshTime = registeredAt
        RefreshController.bannerTargets.add(target)
        try {
            TimerAction(target, 1).run()
            assertTrue(target.state.loading)
            assertEquals(RefreshStatus.ACTIVE, target.state.status)

            // After this step the target has a request id and a newer lastRefreshTime, but
            // refreshed stays false, the count stays 0 and nothing is left pending in
            // RefreshBannerAdapter.
            ConstantProvider(22).invoke()
            assertNotNull(target.state.requestId)
            assertTrue(target.state.lastRefreshTime!! > registeredAt)
            assertFalse(target.state.refreshed)
            assertEquals(0, target.state.refreshCount)
            assertTrue(RefreshBannerAdapter.pending.isEmpty())
        } finally {
            // The target is removed and its timer cancelled even when an assertion fails, because
            // bannerTargets outlives this test.
            RefreshController.bannerTargets.remove(target)
            target.timer?.cancel()
        }
    }
}
