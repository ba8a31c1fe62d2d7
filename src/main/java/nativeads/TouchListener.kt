/*
 * Touch listener on a native asset view that hands every event, together with the ad, to
 * AdropNativeAdView.handleAssetTouch.
 */
package nativeads

import android.view.MotionEvent
import android.view.View
import io.adrop.ads.nativeAd.AdropNativeAdView
import nativead.NativeAd2

/** Touches on a native asset view (0 call to action, 1 headline): a tap inside it clicks the ad. */
class TouchListener(
    private val view: AdropNativeAdView,
    private val data: NativeAd2,
    private val kind: Int,
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        AdropNativeAdView.handleAssetTouch(v, event, data)
        // Every event is consumed, so the asset view's own touch handling never runs.
        return true
    }
}
