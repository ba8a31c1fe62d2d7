/*
 * A one-shot layout listener that defers AdMob banner creation until the banner has been laid out.
 */
package app.core2

import android.view.ViewTreeObserver
import ads.backfill.BackfillAdHandler
import banner.BannerAdView2

/**
 * Waits for the banner's first layout pass, then builds the AdMob view once so its measured size
 * can be used.
 */
class BannerLayoutListener(
    private val adapter: CompositeAdapter,
    private val unitId: String,
    private val bannerView: BannerAdView2,
    private val backfill: BackfillAdHandler,
    private val onResult: (Int, String) -> Unit,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed first because global layout fires on every layout pass; this keeps createAdView
        // to a single call.
        bannerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        adapter.createAdView(unitId, bannerView, backfill, onResult)
    }
}
