/*
 * Finishes a pending native ad refresh once the Google Mobile Ads SDK delivers a NativeAd. It
 * takes the request stored under refreshId and checks that the backfill ad and its view still
 * exist and still show the transaction the refresh was started for. It then copies the NativeAd
 * fields into a new AdInfo, installs it on the ad's web view, caches it and rebinds the view. Each
 * outcome is reported through the request's callback as a success flag plus an optional
 * RefreshError, and each failure path destroys the NativeAd.
 */
package app.ads.refresh

import com.google.android.gms.ads.nativead.NativeAd
import com.google.gson.JsonIOException

import io.adrop.adrop_ads_backfill.refresh.RefreshError
import io.adrop.adrop_ads_backfill.refresh.RefreshNativeAdapter
import io.adrop.ads.nativeAd.AdropNativeAdView

import ad.refresh.PendingNativeRequest

import app.ads.AdResultHandler
import app.adrop.AdBackfillStore
import app.adrop.AdWebView

import nativeads.BackfillNativeAd
import admodel.AdInfo

import java.util.UUID

class NativeRefreshListener(
    val refreshId: String,
    val kind: Int
) : ResultSupplier, NativeAd.OnNativeAdLoadedListener {
    /**
     * Every branch throws a JsonIOException carrying refreshId, whatever kind is, so this never
     * returns a value.
     */
    override fun construct(): Any {
        when (kind) {
            0 -> throw JsonIOException(refreshId)
            1 -> throw JsonIOException(refreshId)
            else -> throw JsonIOException(refreshId)
        }
    }

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        val request: PendingNativeRequest? =
            RefreshNativeAdapter.pendingRequests.remove(refreshId)
        if (request != null) {
            val pendingRefreshId: String = request.refreshId
            val callback: AdResultHandler = request.callback
            val ad: BackfillNativeAd? = request.adRef.get()
            val view: AdropNativeAdView? = request.holderRef.get()
            if (ad != null && view != null) {
                val webView: AdWebView = ad.webView
                // A mismatch means the slot moved on to another transaction while this load was in
                // flight, so the loaded ad is dropped.
                if (webView.txId != pendingRefreshId) {
                    nativeAd.destroy()
                    callback.invoke(false, RefreshError.AdReplacedDuringRefresh)
                } else {
                    val newTxId: String = "backfill_" + UUID.randomUUID()
                    val imageUrl: String? = nativeAd.images.firstOrNull()?.uri?.toString()
                    val headline: String? = nativeAd.headline
                    val body: String? = nativeAd.body
                    val advertiser: String? = nativeAd.advertiser
                    val callToAction: String? = nativeAd.callToAction
                    val iconUrl: String? = nativeAd.icon?.uri?.toString()
                    // imageUrl and coverImageUrl both come from the first image, so both are null
                    // when the ad has no images.
                    val coverImageUrl: String? = nativeAd.images.firstOrNull()?.uri?.toString()
                    val starRating: Double? = nativeAd.starRating
                    val price: String? = nativeAd.price
                    val store: String? = nativeAd.store
                    val adInfo: AdInfo = AdInfo(
                        txId = newTxId,
                        imageUrl = imageUrl,
                        html = "<admob-native-refreshed />",
                        advertiser = advertiser,
                        body = body,
                        headline = headline,
                        callToAction = callToAction,
                        iconUrl = iconUrl,
                        coverImageUrl = coverImageUrl,
                        nativeAd = nativeAd,
                        starRating = starRating,
                        price = price,
                        store = store
                    )
                    // This assignment is the conversion step; if it throws, the method returns
                    // before caching or touching the view, so nothing from the failed ad is kept.
                    try {
                        webView.ad = adInfo
                    } catch (e: Exception) {
                        nativeAd.destroy()
                        callback.invoke(false, RefreshError.AdResConversionFailed)
                        return
                    }
                    AdBackfillStore.cache.put(ad, nativeAd)
                    view.setNativeAd(ad)
                    val listener: com.google.ads.mediation.applovin.c_2? = ad.listener
                    if (listener != null) {
                        listener.d(ad)
                    }
                    callback.invoke(true, null)
                }
            } else {
                nativeAd.destroy()
                callback.invoke(false, RefreshError.BannerDeallocated)
            }
        }
    }
}
