/*
 * Provider-level entry point. It takes the whole BackfillData rather than one unit id, and reports
 * untyped results that BannerCallbackWrapper and CallbackWrapper unpack.
 */
package backfill

import appopen.AppOpenAd
import banner.BannerAdView2
import interstitial.InterstitialAd2
import nativead.NativeAd2

/**
 * A backfill network that loads an ad when the SDK has none: [onLoaded] gets the backfill ad
 * (an AdInfo, or a pair of AdInfo and show handler), [onFailed] the network's error code and message.
 */
interface BackfillProvider {
    /**
     * onLoaded returns Any?; both wrappers in this code return Unit.
     */
    fun loadBanner(request: BackfillData, ad: BannerAdView2, onLoaded: (Any?) -> Any?, onFailed: (Int, String) -> Unit)
    fun loadNative(request: BackfillData, ad: NativeAd2, onLoaded: (Any?) -> Any?, onFailed: (Int, String) -> Unit)
    fun loadInterstitial(request: BackfillData, ad: InterstitialAd2, onLoaded: (Any?) -> Any?, onFailed: (Int, String) -> Unit)
    fun loadRewarded(request: BackfillData, ad: AppOpenAd, onLoaded: (Any?) -> Any?, onFailed: (Int, String) -> Unit)
}
