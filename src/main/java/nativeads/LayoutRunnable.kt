/*
 * Sizes the backfill view recorded for this native view to the native view's current width and
 * height. With no holder or no bound view it does nothing.
 */
package nativeads

import android.view.View
import io.adrop.ads.nativeAd.AdropNativeAdView

/** Posted on each layout request (0): keeps a backfill AdMob view at the native view's size. */
class LayoutRunnable(private val view: AdropNativeAdView, private val kind: Int) : Runnable {
    override fun run() {
        val nativeView = view.adHolder?.nativeViews?.get(view) ?: return
        // EXACTLY specs force the child to the parent's size, so a 320 by 250 parent gives a 320
        // by 250 child, which layout then places at the top left.
        nativeView.measure(
            View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY),
        )
        nativeView.layout(0, 0, view.width, view.height)
    }
}
