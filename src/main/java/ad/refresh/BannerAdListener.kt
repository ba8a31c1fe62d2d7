/*
 * Handles the outcome of one banner AdView load. On success it checks the owner through
 * controller.ownerRef; if that is gone, the new AdView is detached. Otherwise the owner's older
 * AdViews are destroyed and removed, the new one is shown, and RefreshBannerAdapter is told of
 * success. On failure the AdView is detached and the error is reported. Clicks and impressions go
 * to the container's listener.
 */
package ad.refresh

import android.view.View
import android.widget.FrameLayout
import banner.BannerAdView2
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import io.adrop.adrop_ads_backfill.refresh.RefreshBannerAdapter

internal class BannerAdListener(
    val controller: BannerRequest,
    val adView: AdView,
    val container: BannerAdView2,
) : AdListener() {

    override fun onAdLoaded() {
        val view = controller.ownerRef.get()
        if (view == null) {
            // Swapping in EmptyAdListener keeps later callbacks from this orphaned AdView away
            // from this listener.
            adView.adListener = EmptyAdListener()
            (adView.parent as? FrameLayout)?.removeView(adView)
            return
        }
        // Old AdViews are collected first and removed afterwards, because removing while indexing
        // up to childCount would shift the children.
        val all = mutableListOf<View>()
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child is AdView && child !== adView) all.add(child)
        }
        for (old in all) {
            (old as? AdView)?.destroy()
            view.removeView(old)
        }
        adView.visibility = View.VISIBLE
        view.requestLayout()
        RefreshBannerAdapter.complete(controller, true, null)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        adView.adListener = EmptyAdListener()
        (adView.parent as? FrameLayout)?.removeView(adView)
        RefreshBannerAdapter.complete(controller, false, Exception(error.message))
    }

    override fun onAdClicked() {
        container.listener?.onAdClicked(container)
    }

    override fun onAdImpression() {
        container.listener?.onAdImpression(container)
    }
}
