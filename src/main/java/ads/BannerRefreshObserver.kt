/*
 * Ties one screen's banner to its lifecycle. Resume starts a new AdService request with a fresh
 * LambdaDispatcher and remembers it. Pause and destroy reach every BannerAdView2 that is a child
 * of the container at that moment. Other child views are left alone until destroy clears the whole
 * container.
 */
package ads

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.dispatch.LambdaDispatcher
import banner.BannerAdView2

/**
 * Banner of one screen: each resume asks AdService for a fresh banner of [placement], which
 * LambdaDispatcher 3 puts into [container] in place of the old one; pause and resume reach the
 * banner, and destroy drops it and any request still waiting. A premium user's resume asks for
 * none and hides [container].
 */
class BannerRefreshObserver(val container: ViewGroup, val placement: AdPlacement) : LifecycleEventObserver {

    /**
     * The request last handed to AdService, kept so that a later resume or destroy can cancel it.
     */
    private var request: LambdaDispatcher? = null

    private fun banners(): List<BannerAdView2> =
        (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<BannerAdView2>()

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // Any earlier request is cancelled first, on a premium user's resume too.
                request?.let { AdService.cancelBannerRequest(placement, it) }
                // Premium users get no banner, as the program's other ad paths skip them
                if (BillingManager.isPremiumUser) {
                    container.visibility = View.GONE
                    return
                }
                banners().forEach { it.resume() }
                // Each resume creates a new dispatcher, so the cancelled request and the live one
                // are always distinct objects.
                val next = LambdaDispatcher(this, 3)
                request = next
                AdService.requestBanner(container.context, placement, next)
            }
            Lifecycle.Event.ON_PAUSE -> banners().forEach { it.pause() }
            Lifecycle.Event.ON_DESTROY -> {
                request?.let { AdService.cancelBannerRequest(placement, it) }
                request = null
                banners().forEach { it.destroy() }
                container.removeAllViews()
                container.visibility = View.GONE
            }
            else -> {}
        }
    }
}
