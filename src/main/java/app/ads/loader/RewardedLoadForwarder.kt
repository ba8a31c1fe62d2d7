/*
 * Receives the result of a RewardedAd load and routes it by mode: 0 to a RewardedAdWrapper, 1 to a
 * RewardedLoaderState, and any other value to a ScarRewardedListener. On success each path stores
 * the ad and attaches a FullScreenContentCallback to it, so show-time events reach the matching
 * forwarder or adListener. On failure the error is passed on as a code and text, or as an AdError
 * in mode 1.
 */
package app.ads.loader

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import ad.scar.ScarRewardedListener
import mediation.RewardedLoaderState

/** Forwards rewarded ad load results to the [target] kind selected by [mode]. */
class RewardedLoadForwarder(
    val target: Any,
    val mode: Int,
) : RewardedAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        when (mode) {
            0 -> {
                // As in the interstitial path, the text passed on is loadAdError.toString().
                super.onAdFailedToLoad(loadAdError)
                (target as RewardedAdWrapper).listener.onAdFailedToLoad(loadAdError.code, loadAdError.toString())
            }

            1 -> {
                // The AdError keeps the code, message and domain of the load error.
                val error =
                    AdError(
                        loadAdError.code,
                        loadAdError.message,
                        loadAdError.domain,
                    )

                (target as RewardedLoaderState).loadListener.onFailure(error)
            }

            else -> {
                super.onAdFailedToLoad(loadAdError)
                (target as ScarRewardedListener).handler.onAdFailedToLoad(loadAdError.code, loadAdError.toString())
            }
        }
    }

    override fun onAdLoaded(arg: RewardedAd) {
        when (mode) {
            0 -> {
                val rewardedAd = arg
                super.onAdLoaded(rewardedAd)
                (target as RewardedAdWrapper).apply {
                    // holder.ad is assigned only after listener.onAdLoaded returns, and
                    // loadListener is told last, once the ad and its show callback are set.
                    listener.onAdLoaded()
                    rewardedAd.fullScreenContentCallback = fullScreenCallback
                    holder.ad = rewardedAd
                    loadListener?.onAdLoaded()
                }
            }

            1 -> {
                val ad = arg
                (target as RewardedLoaderState).apply {
                    this.ad = ad
                    // Mode 3 reports open followed by video start when the ad shows, and clears ad
                    // on dismissal or a failed show.
                    ad.fullScreenContentCallback = FullScreenCallbackForwarder(this, 3)
                    // The callback returned by onSuccess becomes adCallback, which the mode 3
                    // forwarder reads for every later show event.
                    this.adCallback = this.loadListener.onSuccess(this)
                }
            }

            else -> {
                val rewardedAd = arg
                super.onAdLoaded(rewardedAd)
                (target as ScarRewardedListener).apply {
                    // The Scar path uses the same order as mode 0, with the listener's adListener
                    // as the show callback and its adapter holding the ad.
                    handler.onAdLoaded()
                    rewardedAd.fullScreenContentCallback = this.adListener
                    this.adapter.ad = rewardedAd
                    adLoadListener?.onAdLoaded()
                }
            }
        }
    }
}
