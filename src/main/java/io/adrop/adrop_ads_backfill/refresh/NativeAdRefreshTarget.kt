/*
 * Refresh target for a native ad and its view. It is ready only while both are still reachable,
 * and its tag is the txId of the ad's web view.
 */
package io.adrop.adrop_ads_backfill.refresh

import ad.refresh.RefreshConfigSnapshot
import io.adrop.ads.nativeAd.AdropNativeAdView
import nativead.NativeAd2
import java.lang.ref.WeakReference
import java.util.UUID

/** A backfill native ad whose refresh is scheduled: the ad and its view are held weakly, with the visibility timer and refresh state. */
class NativeAdRefreshTarget(nativeAd: NativeAd2, view: AdropNativeAdView, config: RefreshConfigSnapshot) : BackfillRefreshTarget(config) {
    @JvmField val nativeAdRef = WeakReference(nativeAd)
    /**
     * Reassignable, so the view the ad is shown in can be swapped.
     */
    @JvmField var viewRef = WeakReference(view)
    override fun isReady() = nativeAdRef.get() != null && viewRef.get() != null
    override fun getAdView() = viewRef.get()
    /**
     * Null if any link in the chain is missing (ad, web view or txId), which turns refresh off.
     */
    override fun getTag(): String? = nativeAdRef.get()?.webView?.txId

    /** Reloads the native ad; its result goes to the ad's own listener, so the refresh counts once the request is made. */
    override fun startLoad(str: String?, uuid: UUID?, handler: Function2<Any?, Any?, Any?>) {
        nativeAdRef.get()?.load()
        handler(true, null)
    }
}
