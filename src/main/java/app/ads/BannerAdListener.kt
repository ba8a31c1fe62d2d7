/*
 * Places a loaded AdMob banner in its container view and passes load failures, clicks and
 * impressions on to the caller's handlers.
 */
package app.ads

import ads.backfill.BackfillAdHandler
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import banner.BannerAdView2
import app.core2.CompositeAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class BannerAdListener(
    adapter: CompositeAdapter,
    val adView: AdView,
    val container: BannerAdView2,
    val adHolder: BackfillAdHandler,
    val adSize: AdSize,
    val onLoaded: (Int, String) -> Unit,
) : AdListener() {

    override fun onAdLoaded() {
        // Children are gathered first and removed afterwards, because removing them while walking
        // by index would shift the rest and skip some; only AdView children are removed.
        val adViewsToRemove = mutableListOf<View>()
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child is AdView) {
                adViewsToRemove.add(child)
            }
        }

        for (view in adViewsToRemove) {
            container.removeView(view)
        }

        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
        ).apply {
            gravity = Gravity.CENTER
        }

        container.addView(adView, params)
        container.requestLayout()

        // Runs only after the view is attached, and passes the requested ad size rather than a
        // measured one.
        adHolder("<admob-banner-embedded />", adSize)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        onLoaded(error.code, error.message)
    }

    override fun onAdClicked() {
        // If the container has no listener, the click and impression events are dropped.
        container.listener?.onAdClicked(container)
    }

    override fun onAdImpression() {
        container.listener?.onAdImpression(container)
    }
}
