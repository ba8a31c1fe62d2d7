/*
 * Feeds fake AdMob interstitial and rewarded ads to the load callbacks and checks the handoff. The
 * provider keeps the ad, and the show handler receives an AdInfo with its format plus a show
 * function. Showing clears the status bar colour, and dismissal restores state and releases the
 * provider's ad.
 */
package app.ads

import admob.AdmobBackfillProvider
import ads.backfill.BackfillShowHandler
import android.app.Activity
import android.graphics.Color
import appopen.AppOpenAd
import appopen.AppOpenAdListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import interstitial.InterstitialAd2
import model.AdInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A loaded AdMob backfill interstitial or rewarded ad is handed on with its show handler, which shows it and undoes the status bar on dismiss. */
@RunWith(RobolectricTestRunner::class)
class FullScreenBackfillTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val provider = AdmobBackfillProvider()
    /**
     * The handler's callback fills this with a Pair of the AdInfo and the show function.
     */
    private var loaded: Pair<*, *>? = null
    private val showHandler = { kind: Int -> BackfillShowHandler(provider, { loaded = it as Pair<*, *> }, kind) }

    @Test fun interstitialLoadsShowsAndDismisses() {
        // Overrides show to record the call instead of opening a screen.
        val ad = object : InterstitialAd() {
            var shown = false
            override fun show(activity: Activity) { shown = true }
        }
        InterstitialLoadCallback(provider, showHandler(1), InterstitialAd2(activity)) { _, _ -> }.onAdLoaded(ad)
        assertSame(ad, provider.fullScreenAd)
        // The interstitial path reports format 2, while the rewarded test expects 3.
        assertEquals(2, (loaded!!.first as AdInfo).format)

        // A non-zero colour makes both the show's reset to 0 and the dismissal's restore visible.
        activity.window.statusBarColor = Color.RED
        // The interstitial's show function takes only the activity.
        @Suppress("UNCHECKED_CAST") (loaded!!.second as (Any?) -> Any?).invoke(activity)
        assertTrue(ad.shown)
        assertEquals(0, activity.window.statusBarColor)
        // Dismissal runs the callback that loading set on the ad, which restores the saved colour
        // and releases the ad.
        ad.fullScreenContentCallback!!.onAdDismissedFullScreenContent()
        assertEquals(Color.RED, activity.window.statusBarColor)
        assertNull(provider.fullScreenAd)
    }

    @Test fun rewardedLoadsShowsRewardsAndDismisses() {
        // Grants a reward of 5 as soon as show is called.
        val ad = object : RewardedAd() {
            override fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
                listener.onUserEarnedReward(object : RewardItem { override fun getAmount() = 5 })
            }
        }
        val appOpenAd = AppOpenAd(activity)
        var dismissed = false
        // The rewarded ad's dismissal is forwarded to this app-open ad's listener.
        appOpenAd.listener = object : AppOpenAdListener { override fun onAdDismissed(ad: AppOpenAd) { dismissed = true } }
        RewardedLoadCallback(provider, appOpenAd, showHandler(0)) { _, _ -> }.onAdLoaded(ad)
        assertEquals(3, (loaded!!.first as AdInfo).format)

        var reward = -1
        // The rewarded show function takes the activity and a reward callback of type and amount,
        // and here the amount 5 comes through.
        @Suppress("UNCHECKED_CAST") (loaded!!.second as (Any?, Any?) -> Any?).invoke(activity, { _: Int, amount: Int -> reward = amount })
        assertEquals(5, reward)
        ad.fullScreenContentCallback!!.onAdDismissedFullScreenContent()
        assertTrue(dismissed)
        assertNull(provider.fullScreenAd)
    }
}
