package io.adrop.adrop_ads_backfill.refresh

import ad.refresh.BackfillBanner
import ad.refresh.BannerAdListener
import ad.refresh.BannerRequest
import android.view.View
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import java.util.concurrent.ConcurrentHashMap

/** Reloads a backfill banner with a fresh AdMob view and hands the result to the request's listener. */
object RefreshBannerAdapter {
    /** Requests waiting for their load result; two banners may share a backfill unit id. */
    val pending: MutableSet<BannerRequest> = ConcurrentHashMap.newKeySet()

    /** Adds a new, hidden AdView for the request to its banner and loads it; the listener shows it once loaded. */
    fun reload(request: BannerRequest) {
        val owner = request.ownerRef.get()
        if (owner == null) {
            request.listener.invoke(false, RefreshError.BannerDeallocated)
            return
        }
        val adView = AdView(owner.context)
        adView.adUnitId = request.adUnitId
        adView.adSize = request.adSize
        adView.visibility = View.INVISIBLE
        adView.adListener = BannerAdListener(request, adView, owner)
        request.adView = adView
        pending.add(request)
        owner.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    /** Reports the load result to [request], once. */
    fun complete(request: BannerRequest, success: Boolean, error: Exception?) {
        if (pending.remove(request)) request.listener.invoke(success, error)
    }
}

/** A refresh that failed or timed out is no longer in flight; the banner keeps its ad until the next refresh. */
fun RefreshController.onRefreshFailed(banner: BackfillBanner, error: Exception?) {
    banner.refreshState.refreshed = false
    logDebug("[RefreshController] Refresh failed: unitId=${banner.adUnitId}, error=${error?.message}")
}

// Debug logging is disabled; the message is built and discarded.
private fun logDebug(message: String) {
}
