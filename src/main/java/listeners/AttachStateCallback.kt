/*
 * Links a banner view's attach events to its loader's one-time impression report, using the
 * loader's impressionReported flag as the shared guard.
 */
package listeners

import android.view.View
import adfit.AdfitBannerLoader

/**
 * Reports an AdFit banner's impression (kind 6) once its view is attached and shown, then removes
 * itself.
 */
class AttachStateCallback(val target: Any, val kind: Int) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        // target must be an AdfitBannerLoader; any other type throws ClassCastException.
        val loader = target as AdfitBannerLoader
        // A view that is attached but not shown keeps the listener, which tries again on the next
        // attach.
        if (view.isShown && !loader.impressionReported) {
            loader.impressionReported = true
            loader.bannerCallback?.reportAdImpression()
            view.removeOnAttachStateChangeListener(this)
        }
    }

    override fun onViewDetachedFromWindow(view: View) {}
}
