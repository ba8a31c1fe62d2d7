package io.adrop.adrop_ads_backfill.refresh

import io.adrop.ads.nativeAd.AdropNativeAdView
import nativead.NativeAd2
import java.lang.ref.WeakReference
import java.util.Timer

/** A backfill native ad whose refresh is scheduled: the ad and its view are held weakly, with the refresh timer. */
class NativeAdRefreshTarget(nativeAd: NativeAd2, view: AdropNativeAdView) {
    @JvmField val nativeAdRef = WeakReference(nativeAd)
    @JvmField var viewRef = WeakReference(view)
    @JvmField var timer: Timer? = null

    /** Backfill unit of the ad, and the refresh interval (ms) and most refreshes it was registered with. */
    var adUnitId: String? = null
    var interval = 0
    var maxCount = 0

    /** Transaction id of the ad shown now, and when it was registered or last refreshed. */
    var txId: String? = null
    var lastRefreshTime = 0L
    var refreshCount = 0
    /** True from a refresh's load until the reloaded ad registers again. */
    var refreshInProgress = false
    /** Set when a refreshed ad registers again, so its next visibility change keeps the counter. */
    var skipNextCounterReset = false

    constructor(nativeAd: NativeAd2, view: AdropNativeAdView, adUnitId: String, interval: Int, maxCount: Int) : this(nativeAd, view) {
        this.adUnitId = adUnitId
        this.interval = interval
        this.maxCount = maxCount
    }
}
