package io.adrop.adrop_ads_backfill.refresh

import ad.refresh.BackfillBanner
import ad.refresh.RefreshConfigSnapshot
import ad.refresh.RefreshState
import io.adrop.ads.nativeAd.AdropNativeAdView
import nativead.NativeAd2
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.UUID

/** A backfill native ad whose refresh is scheduled: the ad and its view are held weakly, with the visibility timer and refresh state. */
class NativeAdRefreshTarget(nativeAd: NativeAd2, view: AdropNativeAdView, config: RefreshConfigSnapshot) : BackfillBanner {
    @JvmField val nativeAdRef = WeakReference(nativeAd)
    @JvmField var viewRef = WeakReference(view)
    @JvmField var timer: Timer? = null
    @JvmField val state = RefreshState(config)
    override fun getRefreshState() = state
    override fun getRefreshTimer() = timer
    override fun setRefreshTimer(timer: Timer?) { this.timer = timer }
    override fun isReady() = nativeAdRef.get() != null && viewRef.get() != null
    override fun getAdView() = viewRef.get()
    override fun getAdUnitId(): String? = state.adUnitId
    override fun setAdUnitId(str: String?) { state.adUnitId = str }
    override fun getPlacementId(): String? = state.placementId
    override fun getTag(): String? = nativeAdRef.get()?.webView?.txId
    /** Only a backfill ad (txId backfill_...) refreshes; a direct ad in its place ends the refresh. */
    override fun isRefreshEnabled() = tag?.startsWith("backfill_") == true
    override fun setRequestId(uuid: UUID?) { state.requestId = uuid }

    /** Reloads the native ad; its result goes to the ad's own listener, so the refresh counts once the request is made. */
    override fun startLoad(str: String?, uuid: UUID?, handler: Function2<Any?, Any?, Any?>) {
        nativeAdRef.get()?.load()
        handler(true, null)
    }
}
