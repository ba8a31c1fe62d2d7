package appopen

import adserver.AdServer
import android.app.Activity
import android.os.Looper
import app.adrop.AdActionDispatcher
import io.adrop.ads.rewardedAd.AdropRewardedAdActivity
import banner.AdTestSupport
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rewarded ad: load, show, and the reward (result 1003, action 3005) reaching the caller. */
@RunWith(RobolectricTestRunner::class)
class AppOpenAdTest {

    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

    @Test
    fun earnsTheReward() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ad = AppOpenAd(activity)
        var loaded = false
        ad.listener = object : AppOpenAdListener { override fun onAdLoaded(ad: AppOpenAd) { loaded = true } }
        ad.load()
        idle()
        assertEquals(true, loaded)

        var reward: Pair<Int, Int>? = null
        ad.show(activity) { type, amount -> reward = type to amount }
        val intent = shadowOf(activity).nextStartedActivity
        val rewarded = Robolectric.buildActivity(AdropRewardedAdActivity::class.java, intent).setup().get()
        AdActionDispatcher(rewarded, 2)(1, 10)
        idle()
        assertEquals(1 to 10, reward)
    }

    companion object {
        private lateinit var server: AdServer
        @BeforeClass @JvmStatic fun start() { server = AdTestSupport.startServer() }
        @AfterClass @JvmStatic fun stop() = AdTestSupport.stopServer(server)
    }
}
