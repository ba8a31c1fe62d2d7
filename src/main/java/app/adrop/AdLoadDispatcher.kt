/*
 * Turns one ad object and its result callback into a load request on the SDK instance, picking the
 * ad type by the kind fixed in each shared companion instance. Each branch casts the first
 * argument to its ad class and the second to an (AdInfo?, AdErrorCode?) callback, reads the unit
 * id, and hands loadAdUnit an AdLoadHandler that wraps the callback, the ad object and that id.
 */
package app.adrop

import appopen.AppOpenAd
import banner.BannerAdView2
import interstitial.InterstitialAd2
import model.AdErrorCode
import model.AdInfo
import nativead.NativeAd2

/**
 * 광고 종류별로 광고 단위 로드를 요청하는 디스패처
 */
internal class AdLoadDispatcher(private val kind: Int): (Any?, Any?) -> Any {
    companion object {
        val BANNER = AdLoadDispatcher(0)
        val NATIVE = AdLoadDispatcher(1)
        val INTERSTITIAL = AdLoadDispatcher(2)
        val REWARDED = AdLoadDispatcher(3)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any {
        // Any kind above 2, not only REWARDED's 3, reaches the else branch and casts its argument
        // to AppOpenAd.
        when (kind) {
            0    -> {
                val banner = p1 as BannerAdView2
                val handler = p2 as (AdInfo?, AdErrorCode?) -> Unit
                val backfillProvider = AdBackfillStore.backfillProvider
                val unitId = banner.unitId
                val contextId = banner.contextId
                // Only banners pass a context id; the other branches pass an empty string.
                AdropSdk.sdkHolder.getInstance().loadAdUnit(unitId, contextId, AdLoadHandler(handler, banner, unitId, 2))
            }
            1    -> {
                val nativeAd = p1 as NativeAd2
                val handler = p2 as (AdInfo?, AdErrorCode?) -> Unit
                val backfillProvider = AdBackfillStore.backfillProvider
                val unitId = nativeAd.unitId
                AdropSdk.sdkHolder.getInstance().loadAdUnit(unitId, "", AdLoadHandler(handler, nativeAd, unitId, 0))
            }
            2    -> {
                val adNetwork = p1 as InterstitialAd2
                val onError = p2 as (AdInfo?, AdErrorCode?) -> Unit
                val backfillProvider = AdBackfillStore.backfillProvider
                val unitId = adNetwork.config.id
                AdropSdk.sdkHolder.getInstance().loadAdUnit(unitId, "", AdLoadHandler(onError, adNetwork, unitId, 3))
            }
            else -> {
                val appOpenAd = p1 as AppOpenAd
                val onError = p2 as (AdInfo?, AdErrorCode?) -> Unit
                val backfillProvider = AdBackfillStore.backfillProvider
                val unitId = appOpenAd.config.id
                AdropSdk.sdkHolder.getInstance().loadAdUnit(unitId, "", AdLoadHandler(onError, appOpenAd, unitId, 1))
            }
        }
        // The result is always Unit, so outcomes reach the caller only through the wrapped
        // callback.
        return Unit
    }
}
