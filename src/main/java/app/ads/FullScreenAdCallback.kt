/*
 * Handles AdMob full-screen events for the two kinds. Both branches restore the status bar color
 * the provider saved before showing. Both also clear the provider's held ad when the ad closes or
 * cannot show, so the next show starts from an empty slot. On dismissal, the interstitial branch
 * also resets the static InterstitialAdController loading state, and the other branch notifies the
 * AppOpenAd listener.
 */
package app.ads

import android.app.Activity
import android.util.Log
import ads.InterstitialAdController
import appopen.AppOpenAd
import interstitial.InterstitialAd2
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import admob.AdmobBackfillProvider

/**
 * Full-screen content callback; [kind] 0 serves an [InterstitialAd2],
 * any other kind an [AppOpenAd]. [adapter] keeps the saved status bar color and the shown ad.
 */
class FullScreenAdCallback(
    val activity: Activity,
    val adapter: Any,
    val controller: Any,
    val kind: Int,
) : FullScreenContentCallback() {

    override fun onAdClicked() {
        when (kind) {
            0 -> {
                val interstitial = controller as InterstitialAd2
                interstitial.listener?.onAdClicked(interstitial)
            }
            else -> Unit
        }
    }

    override fun onAdDismissedFullScreenContent() {
        when (kind) {
            0 -> {
                val window = activity.window
                val holder = adapter as AdmobBackfillProvider
                window.statusBarColor = holder.statusBarColor
                // The shared loader state is reset only when the interstitial has a listener;
                // without one, the static fields keep their values and only the held ad is
                // cleared.
                if ((controller as InterstitialAd2).listener != null) {
                    Log.d("InterstitialAdController", "\uc804\uba74\uad11\uace0 \ub2eb\ud798")
                    InterstitialAdController.interstitialAd = null
                    InterstitialAdController.isInterstitialLoading = false
                }
                holder.fullScreenAd = null
            }
            else -> {
                val window = activity.window
                val holder = adapter as AdmobBackfillProvider
                window.statusBarColor = holder.statusBarColor
                val appOpenAd = controller as AppOpenAd
                appOpenAd.listener?.onAdDismissed(appOpenAd)
                holder.fullScreenAd = null
            }
        }
    }

    /**
     * On a show failure neither branch notifies any listener; only the status bar color and the
     * held ad are reset.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (kind) {
            0 -> {
                val window = activity.window
                val holder = adapter as AdmobBackfillProvider
                window.statusBarColor = holder.statusBarColor
                holder.fullScreenAd = null
            }
            else -> {
                val window = activity.window
                val holder = adapter as AdmobBackfillProvider
                window.statusBarColor = holder.statusBarColor
                holder.fullScreenAd = null
            }
        }
    }

    /**
     * Impressions are only logged, and only in the interstitial branch when a listener is set; the
     * other branch ignores them.
     */
    override fun onAdImpression() {
        when (kind) {
            0 -> if ((controller as InterstitialAd2).listener != null) {
                Log.d("InterstitialAdController", "\uc804\uba74\uad11\uace0 \ub178\ucd9c")
            }
            else -> Unit
        }
    }

    override fun onAdShowedFullScreenContent() {
    }

    private fun onDispose() {
    }

    private fun onFinishLoad() {
    }

    private fun onPrepare() {
    }

    private fun onStartLoad() {
    }
}
