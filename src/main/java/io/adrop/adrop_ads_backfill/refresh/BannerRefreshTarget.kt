package io.adrop.adrop_ads_backfill.refresh

import banner.BannerAdView2
import java.lang.ref.WeakReference
import java.util.Timer

/** A backfill banner whose refresh is scheduled: the banner is held weakly, with its refresh timer. */
class BannerRefreshTarget(banner: BannerAdView2) {
    @JvmField val bannerRef = WeakReference(banner)
    @JvmField var timer: Timer? = null
}
