package io.adrop.adrop_ads_backfill.refresh

import ad.refresh.RefreshConfigSnapshot
import ad.refresh.RefreshState
import banner.BannerAdView2
import java.lang.ref.WeakReference
import java.util.Timer

/** A backfill banner whose refresh is scheduled: the banner is held weakly, with its visibility timer and refresh state. */
class BannerRefreshTarget(banner: BannerAdView2, config: RefreshConfigSnapshot) : RefreshTarget {
    @JvmField val bannerRef = WeakReference(banner)
    @JvmField var timer: Timer? = null
    override val state = RefreshState(config)
    override val refreshTimer: Timer? get() = timer
    override fun isReady() = bannerRef.get() != null
}
