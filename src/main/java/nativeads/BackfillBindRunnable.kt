/*
 * Runnable that wraps the stored AdMob ad of a NativeAd2 in a NativeAdView and adds it to the host
 * view. It records the result in the holder, where LayoutRunnable later finds it and sizes it.
 */
package nativeads

import android.view.View
import android.widget.TextView
import app.adrop.AdBackfillStore
import backfill.NativeAdHolder
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import io.adrop.ads.nativeAd.AdropNativeAdView
import nativead.NativeAd2

/**
 * Binds an AdMob backfill native ad (5): an AdMob NativeAdView over the whole AdropNativeAdView,
 * with the host's headline, body and call-to-action views registered as its assets.
 */
class BackfillBindRunnable(
    private val holder: NativeAdHolder,
    private val view: AdropNativeAdView,
    private val ad: NativeAd2,
    private val headline: TextView?,
    private val body: View?,
    private val callToAction: View?,
    private val kind: Int,
) : Runnable {
    override fun run() {
        // Nothing is bound when the store has no entry for this ad or the entry is not an AdMob
        // NativeAd.
        val backfill = AdBackfillStore.ads[ad] as? NativeAd ?: return
        val nativeView = NativeAdView(view.context)
        nativeView.headlineView = headline
        nativeView.bodyView = body
        nativeView.callToActionView = callToAction
        // The asset views are set before setNativeAd, so AdMob registers them with the ad.
        nativeView.setNativeAd(backfill)
        view.addView(nativeView)
        holder.nativeViews[view] = nativeView
        // The view's pending refresh entry is dropped once binding is done.
        holder.refreshRunnables.remove(view)
    }
}
