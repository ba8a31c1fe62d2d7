package io.adrop.adrop_ads_backfill.refresh

import ad.refresh.BackfillRefreshConfig
import banner.BannerAdView2
import java.lang.ref.WeakReference
import java.util.Timer

/** A backfill banner whose refresh is scheduled: the banner is held weakly, with its refresh timer. */
class BannerRefreshTarget(banner: BannerAdView2) {
    @JvmField val bannerRef = WeakReference(banner)
    @JvmField var timer: Timer? = null

    /** Refresh interval (ms) and most refreshes, read from the refresh config when registered. */
    var interval = BackfillRefreshConfig.interval
    var maxCount = BackfillRefreshConfig.maxCount
    var lastRefreshTime = System.currentTimeMillis()
    var refreshCount = 0
}
