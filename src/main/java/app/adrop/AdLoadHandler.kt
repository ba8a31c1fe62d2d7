/*
 * Handles an ad load result according to the ad kind: adType 0 is native, 1 is app-open, 2 is
 * banner and anything else is interstitial. Each path does one of three things. It forwards the
 * result as it is, or it reports an error when AdBackfillStore holds no backfill provider, or it
 * asks that provider to load a replacement for the same placement. The provider gets onLoaded
 * twice: once in a wrapper for success and once in a NoFillErrorCallback that also keeps the
 * original errorCode.
 */
package app.adrop

import banner.BannerAdView2
import callbacks.BannerCallbackWrapper
import callbacks.CallbackWrapper
import interstitial.InterstitialAd2
import model.AdErrorCode
import model.AdInfo
import nativead.NativeAd2
import appopen.AppOpenAd

/**
 * Generic handlers for ad load results. When nothing was loaded, the backfill provider is tried.
 */
internal class AdLoadHandler(
    private val onLoaded: (AdInfo?, AdErrorCode?) -> Unit,
    private val ad: Any,
    private val placementId: String,
    private val adType: Int
) : (AdInfo?, AdErrorCode?) -> Unit {
    override fun invoke(adInfo: AdInfo?, errorCode: AdErrorCode?) {
        when (adType) {
            0 -> handleNativeAdLoaded(adInfo, errorCode)

            1 -> handleVideoAdLoaded(adInfo, errorCode)

            2 -> handleBannerAdLoaded(adInfo, errorCode)

            else -> handleInterstitialLoaded(adInfo, errorCode)
        }
    }

    private fun handleInterstitialLoaded(adInfo: AdInfo?, errorCode: AdErrorCode?) {
        // A non-null result whose errorMessage is non-empty goes straight to onLoaded with no
        // error code and no backfill attempt; a null result, or one with a null or empty message,
        // falls through to backfill.
        if (adInfo != null && !adInfo.errorMessage.isNullOrEmpty()) {
            onLoaded(adInfo, null)
            return
        }

        // The cast throws ClassCastException if ad is not an InterstitialAd2, so ad must match the
        // adType given to the constructor.
        val interstitialAd = ad as InterstitialAd2

        val provider = AdBackfillStore.backfillProvider
        // Without a provider the original error is reported; for example a null errorCode becomes
        // ERROR_CODE_AD_NO_FILL.
        if (provider == null) {
            onLoaded(null, errorCode ?: AdErrorCode.ERROR_CODE_AD_NO_FILL)
            return
        }

        // The backfill request is built for the same placementId that failed.
        val request = AdBackfillStore.createRequest(placementId)
        val postProcess =
            CallbackWrapper(
                7,
                interstitialAd,
                onLoaded
            )

        provider.loadInterstitial(
            request,
            interstitialAd,
            postProcess,
            NoFillErrorCallback(request, errorCode, onLoaded, 3)
        )
    }

    private fun handleVideoAdLoaded(adInfo: AdInfo?, errorCode: AdErrorCode?) {
        if (adInfo != null && !adInfo.errorMessage.isNullOrEmpty()) {
            onLoaded(adInfo, null)
            return
        }

        val videoAd = ad as AppOpenAd

        val provider = AdBackfillStore.backfillProvider
        if (provider == null) {
            onLoaded(null, errorCode ?: AdErrorCode.ERROR_CODE_AD_NO_FILL)
            return
        }

        val request = AdBackfillStore.createRequest(placementId)
        val postProcess =
            CallbackWrapper(
                4,
                videoAd,
                onLoaded
            )

        // App-open ads are backfilled through the provider's rewarded loader.
        provider.loadRewarded(
            request,
            videoAd,
            postProcess,
            NoFillErrorCallback(request, errorCode, onLoaded, 1)
        )
    }

    private fun handleNativeAdLoaded(adInfo: AdInfo?, errorCode: AdErrorCode?) {
        if (adInfo != null && !adInfo.errorMessage.isNullOrEmpty()) {
            onLoaded(adInfo, null)
            return
        }

        val nativeAd = ad as NativeAd2

        val provider = AdBackfillStore.backfillProvider
        if (provider == null) {
            onLoaded(null, errorCode ?: AdErrorCode.ERROR_CODE_AD_NO_FILL)
            return
        }

        val request = AdBackfillStore.createRequest(placementId)
        val postProcess =
            CallbackWrapper(
                3,
                nativeAd,
                onLoaded
            )

        provider.loadNative(
            request,
            nativeAd,
            postProcess,
            NoFillErrorCallback(request, errorCode, onLoaded, 0)
        )
    }

    private fun handleBannerAdLoaded(adInfo: AdInfo?, errorCode: AdErrorCode?) {
        if (adInfo != null && !adInfo.errorMessage.isNullOrEmpty()) {
            onLoaded(adInfo, null)
            return
        }

        val bannerAd = ad as BannerAdView2

        val provider = AdBackfillStore.backfillProvider
        if (provider == null) {
            onLoaded(null, errorCode ?: AdErrorCode.ERROR_CODE_AD_NO_FILL)
            return
        }

        val request = AdBackfillStore.createRequest(placementId)
        // Banners use BannerCallbackWrapper, which is not handed the ad itself, unlike the
        // CallbackWrapper used by the other three paths.
        val postProcess =
            BannerCallbackWrapper(
                onLoaded,
                9
            )

        provider.loadBanner(
            request,
            bannerAd,
            postProcess,
            NoFillErrorCallback(request, errorCode, onLoaded, 2)
        )
    }
}
