package io.adrop.adrop_ads_backfill.refresh

import ad.refresh.RefreshConfigSnapshot
import ad.refresh.RefreshState
import io.adrop.ads.nativeAd.AdropNativeAdView
import nativead.NativeAd2
import java.lang.ref.WeakReference
import java.util.Timer

/** A backfill native ad whose refresh is scheduled: the ad and its view are held weakly, with the visibility timer and refresh state. */
class NativeAdRefreshTarget(nativeAd: NativeAd2, view: AdropNativeAdView, config: RefreshConfigSnapshot) : RefreshTarget {
    @JvmField val nativeAdRef = WeakReference(nativeAd)
    @JvmField var viewRef = WeakReference(view)
    @JvmField var timer: Timer? = null
    override val state = RefreshState(config)
    override val refreshTimer: Timer? get() = timer
    override fun isReady() = nativeAdRef.get() != null && viewRef.get() != null
}
