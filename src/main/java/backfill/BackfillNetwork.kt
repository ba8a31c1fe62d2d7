/*
 * Typed per-network loader. Banner and native report a bare AdInfo; the full-screen formats report
 * a pair of AdInfo and the network's show object. The failure callback always receives the
 * network's own error code and message.
 */
package backfill

import appopen.AppOpenAd
import banner.BannerAdView2
import interstitial.InterstitialAd2
import model.AdInfo
import nativead.NativeAd2

/**
 * One ad network that AdropBackfill races: [providerAdType] names it in the backfill request,
 * each load gets that network's unit id and reports the ad or the network's error code and message.
 */
interface BackfillNetwork {
    val providerAdType: String
    fun loadBanner(unitId: String, banner: BannerAdView2, onSuccess: (AdInfo) -> Unit, onFailure: (Int, String) -> Unit)
    fun loadNative(unitId: String, nativeAd: NativeAd2, onSuccess: (AdInfo) -> Unit, onFailure: (Int, String) -> Unit)
    /**
     * The pair's second item is the object that CallbackWrapper stores in AdBackfillStore.ads.
     */
    fun loadInterstitial(unitId: String, interstitialAd: InterstitialAd2, onSuccess: (Pair<AdInfo, Any>) -> Unit, onFailure: (Int, String) -> Unit)
    fun loadRewarded(unitId: String, rewardedAd: AppOpenAd, onSuccess: (Pair<AdInfo, Any>) -> Unit, onFailure: (Int, String) -> Unit)
}
