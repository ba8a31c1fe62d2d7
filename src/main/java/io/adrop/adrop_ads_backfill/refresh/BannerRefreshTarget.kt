/*
 * Refresh target for a banner view. Readiness, the ad view and the tag all come from the weakly
 * held banner, and a reload runs through runOnMain.
 */
package io.adrop.adrop_ads_backfill.refresh

import ad.refresh.BannerRequest
import ad.refresh.RefreshConfigSnapshot
import app.dispatch2.ActionRunnable
import banner.BannerAdView2
import java.lang.ref.WeakReference
import java.util.UUID

/** A backfill banner whose refresh is scheduled: the banner is held weakly, with its visibility timer and refresh state. */
class BannerRefreshTarget(banner: BannerAdView2, config: RefreshConfigSnapshot) : BackfillRefreshTarget(config) {
    @JvmField val bannerRef = WeakReference(banner)
    override fun isReady() = bannerRef.get() != null
    override fun getAdView() = bannerRef.get()
    /**
     * Null once the banner is collected, which also turns refresh off.
     */
    override fun getTag(): String? = bannerRef.get()?.txId

    /** Reloads the banner's backfill ad on the main thread (ActionRunnable 26); [handler] gets the result. */
    override fun startLoad(str: String?, uuid: UUID?, handler: Function2<Any?, Any?, Any?>) {
        // Uses the placement id and ad size stored in the state; a banner that has already been
        // collected is passed as null.
        RefreshController.runOnMain(ActionRunnable(BannerRequest(str, state.placementId, bannerRef.get(), state.adSize, handler), 26)::run)
    }
}
