/*
 * A FrameLayout that owns at most one AdPlayerView child, created lazily on the first load and
 * reused afterwards. Each attach registers the banner with the SDK's VisibilityTracker, which
 * feeds update and pause calls to the TaggedDispatcher. pause, resume, detach and destroy also
 * drive that dispatcher directly. The paused flag and the child's visibility together decide what
 * activeAd returns.
 */
package banner

import ads.core.TaggedDispatcher
import android.content.Context
import android.util.SizeF
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.adrop.AdPlayerView
import app.adrop.AdSdk
import java.lang.ref.WeakReference
import java.util.Timer

/**
 * Banner of one ad unit. The creative plays in an [AdPlayerView] child; visibility is tracked by
 * the SDK through [TaggedDispatcher] kind 9, which counts the impression once more than half of
 * the banner has been visible for 500 ms.
 */
class BannerAdView2(context: Context, val unitId: String) : FrameLayout(context) {

    /** Context of the request, sent with the ad request. */
    var contextId: String = ""

    private var bannerListener: BannerListener? = null
    val listener: BannerListener? get() = bannerListener

    fun setListener(listener: BannerListener?) {
        bannerListener = listener
    }

    /** When true, a click is only reported and the host opens the landing page itself. */
    var useCustomClick = false

    private var adjustHtmlStyle = false

    fun getShouldAdjustHtmlStyle(): Boolean = adjustHtmlStyle

    fun setShouldAdjustHtmlStyle(value: Boolean) {
        adjustHtmlStyle = value
    }

    /** Size asked of a backfill ad; null takes the view's own size. */
    var adSize: SizeF? = null

    /** The 500 ms impression timer of the current visible period. */
    var timer: Timer? = null
    /**
     * An alias of timer: both names read and write the same field.
     */
    var visibilityTimer: Timer?
        get() = timer
        set(value) {
            timer = value
        }

    /** The view whose visible area counts. */
    val _host: View get() = this

    private var player: AdPlayerView? = null

    /** Id of the ad on screen; null until an ad has arrived. */
    val txId: String? get() = player?.adInfo?.txId
    /**
     * Created once per view, so the same ViewLifecycle object is re-registered on every attach.
     */
    private val lifecycle = TaggedDispatcher(this, 9)
    private var paused = false

    fun load() {
        // The player is built only when none exists. It starts GONE and fills the banner, and
        // repeated load calls reuse it.
        val current = player ?: AdPlayerView(context, WeakReference(this)).also {
            it.visibility = View.GONE
            addView(it, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            player = it
        }
        // Every call asks for a new ad on the same player.
        current.requestAd()
    }

    fun pause() {
        paused = true
        // The dispatcher pauses before the player does.
        lifecycle.pause()
        player?.onPause()
    }

    fun resume() {
        paused = false
        player?.onResume()
        // update rechecks visibility right away instead of waiting for the next draw or scroll.
        lifecycle.update()
    }

    fun destroy() {
        // The dispatcher stops first. Once player is null, a later load builds a fresh player.
        lifecycle.pause()
        removeAllViews()
        player?.destroy()
        player = null
        bannerListener = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach; the tracker unregisters itself on detach, so registrations do not
        // pile up.
        AdSdk.getInstance().visibilityTracker.observe(this, lifecycle)
    }

    override fun onDetachedFromWindow() {
        // pause can run twice on detach: here, and from VisibilityTracker's detach listener.
        lifecycle.pause()
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * Returns the player regardless of its visibility or the paused flag, unlike activeAd.
         */
        @JvmStatic
        fun adPlayerOf(banner: BannerAdView2): AdPlayerView? = banner.player

        /** The player, once its ad is on screen and the banner is not paused. */
        @JvmStatic
        fun activeAd(banner: BannerAdView2): AdPlayerView? =
            banner.player?.takeIf { it.visibility == View.VISIBLE && !banner.paused }
    }
}
