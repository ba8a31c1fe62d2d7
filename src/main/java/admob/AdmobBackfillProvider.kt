/*
 * Implements BackfillNetwork for AdMob. Each load builds a Google Mobile Ads request for the given
 * unit, turns success into an AdInfo tagged with ad_system "admob", and turns failure into a
 * (code, message) pair. Banner and native results carry the loaded AdMob object itself as
 * nativeAd. Interstitial and rewarded loads hand off to InterstitialLoadCallback and
 * RewardedLoadCallback, which receive a BackfillShowHandler wrapping onSuccess. The loads that
 * need the application context take it from AdropRuntime and fail with code 0 when it is absent.
 */
package admob

import ads.backfill.BackfillShowHandler
import android.content.Context
import app.ads.InterstitialLoadCallback
import app.ads.RewardedLoadCallback
import appopen.AppOpenAd
import backfill.BackfillNetwork
import banner.BannerAdView2
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import interstitial.InterstitialAd2
import java.util.UUID
import model.AdInfo
import nativead.NativeAd2
import runtime.AdropRuntime

/** The AdMob backfill network: loads each format from Google Mobile Ads with the AdMob unit id. */
class AdmobBackfillProvider : BackfillNetwork {
    /**
     * backfillInfo writes this value into each AdInfo's ad_system.
     */
    override val providerAdType: String = "admob"

    /** Status bar colour saved while a full-screen ad is on screen, and the loaded full-screen ad. */
    @JvmField var statusBarColor = 0
    @JvmField var fullScreenAd: Any? = null

    /**
     * Each call gets a fresh random ad_id of the form backfill_ followed by a UUID; callers pass
     * format 1 for a banner and 4 for a native ad.
     */
    private fun backfillInfo(format: Int, html: String? = null, nativeAd: Any? = null) =
        AdInfo(ad_id = "backfill_" + UUID.randomUUID(), creative = html, ad_system = providerAdType, format = format, nativeAd = nativeAd)

    private fun context(): Context? = AdropRuntime.application()

    override fun loadBanner(unitId: String, banner: BannerAdView2, onSuccess: (AdInfo) -> Unit, onFailure: (Int, String) -> Unit) {
        // The banner view is built from the banner's own context, not from the application.
        val adView = AdView(banner.context)
        adView.adUnitId = unitId
        adView.adSize = AdSize.BANNER
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // The creative is a fixed placeholder tag, and the loaded AdView itself travels as
                // nativeAd.
                onSuccess(backfillInfo(1, "<admob-banner-embedded />", adView))
            }

            override fun onAdFailedToLoad(error: LoadAdError) = onFailure(error.code, error.message)
        }
        adView.loadAd(AdRequest.Builder().build())
    }

    override fun loadNative(unitId: String, nativeAd: NativeAd2, onSuccess: (AdInfo) -> Unit, onFailure: (Int, String) -> Unit) {
        // With no application the load fails at once with code 0, and no request is made.
        val context = context() ?: return onFailure(0, "No application")
        AdLoader.Builder(context, unitId)
            .forNativeAd { ad -> onSuccess(backfillInfo(4, nativeAd = ad)) }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) = onFailure(error.code, error.message)
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    override fun loadInterstitial(unitId: String, interstitialAd: InterstitialAd2, onSuccess: (Pair<AdInfo, Any>) -> Unit, onFailure: (Int, String) -> Unit) {
        val context = context() ?: return onFailure(0, "No application")
        // The handler passes its result untyped, so the lambda casts it back to the Pair that
        // onSuccess takes.
        val showHandler = BackfillShowHandler(this, { @Suppress("UNCHECKED_CAST") onSuccess(it as Pair<AdInfo, Any>) }, 1)
        // Failure goes straight to onFailure; success reaches onSuccess only through showHandler.
        InterstitialAd.load(context, unitId, AdRequest.Builder().build(), InterstitialLoadCallback(this, showHandler, interstitialAd, onFailure))
    }

    override fun loadRewarded(unitId: String, rewardedAd: AppOpenAd, onSuccess: (Pair<AdInfo, Any>) -> Unit, onFailure: (Int, String) -> Unit) {
        val context = context() ?: return onFailure(0, "No application")
        val showHandler = BackfillShowHandler(this, { @Suppress("UNCHECKED_CAST") onSuccess(it as Pair<AdInfo, Any>) }, 0)
        RewardedAd.load(context, unitId, AdRequest.Builder().build(), RewardedLoadCallback(this, rewardedAd, showHandler, onFailure))
    }
}
