package io.adrop.adrop_ads_backfill.refresh

import ad.refresh.BackfillBanner
import ad.refresh.BannerRequest
import ad.refresh.RefreshConfigSnapshot
import ad.refresh.RefreshState
import app.dispatch2.ActionRunnable
import banner.BannerAdView2
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.UUID

/** A backfill banner whose refresh is scheduled: the banner is held weakly, with its visibility timer and refresh state. */
class BannerRefreshTarget(banner: BannerAdView2, config: RefreshConfigSnapshot) : BackfillBanner {
    @JvmField val bannerRef = WeakReference(banner)
    @JvmField var timer: Timer? = null
    @JvmField val state = RefreshState(config)
    override fun getRefreshState() = state
    override fun getRefreshTimer() = timer
    override fun setRefreshTimer(timer: Timer?) { this.timer = timer }
    override fun isReady() = bannerRef.get() != null
    override fun getAdView() = bannerRef.get()
    override fun getAdUnitId(): String? = state.adUnitId
    override fun setAdUnitId(str: String?) { state.adUnitId = str }
    override fun getPlacementId(): String? = state.placementId
    override fun getTag(): String? = bannerRef.get()?.txId
    /** Only a backfill ad (txId backfill_...) refreshes; a direct ad in its place ends the refresh. */
    override fun isRefreshEnabled() = tag?.startsWith("backfill_") == true
    override fun setRequestId(uuid: UUID?) { state.requestId = uuid }

    /** Reloads the banner's backfill ad on the main thread (ActionRunnable 26); [handler] gets the result. */
    override fun startLoad(str: String?, uuid: UUID?, handler: Function2<Any?, Any?, Any?>) {
        RefreshController.runOnMain(ActionRunnable(BannerRequest(str, state.placementId, bannerRef.get(), state.adSize, handler), 26)::run)
    }
}
