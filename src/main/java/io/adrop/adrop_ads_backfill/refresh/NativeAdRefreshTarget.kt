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
}
