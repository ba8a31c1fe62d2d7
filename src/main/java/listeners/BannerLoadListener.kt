/*
 * Moves banner preload results between three shared maps keyed by placement. adQueues holds
 * banners still loading, failedBannerRequests holds callbacks waiting for a banner, and
 * loadedBanners holds banners nobody has asked for yet. Each map is locked on its own before use.
 */
package listeners

import ads.AdPlacement
import ads.AdService
import android.content.Context
import android.util.Log
import android.view.View
import banner.BannerAdView2
import banner.BannerListener
import model.AdErrorCode
import java.lang.ref.WeakReference

/**
 * Listener of a banner AdService preloads: a received banner goes to the oldest waiting request
 * of its placement, or into the placement's ready list; a failed one is dropped.
 */
class BannerLoadListener(
    private val placement: AdPlacement,
    private val contextRef: WeakReference<Context>,
    private val loadRatio: List<Int>,
    private val maxRetry: Int,
) : BannerListener {

    override fun onAdReceived(banner: BannerAdView2) {
        // The banner leaves the in-flight queue whether or not it is used afterwards.
        synchronized(AdService.adQueues) { AdService.adQueues[placement.key]?.remove(banner) }
        @Suppress("UNCHECKED_CAST")
        val waiting = synchronized(AdService.failedBannerRequests) {
            // The oldest waiting callback is served first. Entries are stored untyped, so the cast
            // assumes each one is a (View) -> Any?.
            AdService.failedBannerRequests[placement.key]?.removeFirstOrNull() as ((View) -> Any?)?
        }
        if (waiting != null) {
            waiting(banner)
        } else {
            // When the placement key has no list, the banner is not stored anywhere.
            synchronized(AdService.loadedBanners) { AdService.loadedBanners[placement.key]?.add(banner) }
        }
    }

    override fun onAdFailedToReceive(banner: BannerAdView2, errorCode: AdErrorCode) {
        Log.w("AdService", "배너 광고 로드 실패: place=$placement, error=$errorCode")
        synchronized(AdService.adQueues) { AdService.adQueues[placement.key]?.remove(banner) }
        // A failure answers no waiting request; those requests stay queued for a later success.
        banner.destroy()
    }

    override fun onAdClicked(banner: BannerAdView2) {
        Log.d("AdService", "배너 광고 클릭: place=$placement")
    }
}
