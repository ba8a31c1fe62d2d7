/*
 * Hosts a native ad and sends its taps either to its own click handling or to a backfill native
 * view kept in a shared holder. setNativeAd picks the path. When a holder is found, it tears down
 * this view's previous backfill view and listeners and posts a bind runnable after 100 ms.
 * Otherwise it fills the registered headline, body, call-to-action and media views directly and
 * starts visibility observation. dispatchTouchEvent follows that choice through adHolder. Asset
 * views should be registered before setNativeAd, since their references are read at bind time.
 */
package io.adrop.ads.nativeAd

import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import backfill.NativeAdHolder
import callbacks.ViewLifecycleListener
import com.google.android.gms.ads.nativead.NativeAd
import app.adrop.AdBackfillStore
import app.adrop.AdSdk
import app.dispatch4.MultiTypeAdapter
import nativeads.BackfillBindRunnable
import nativeads.EntireClickTouchListener
import nativeads.LayoutRunnable
import nativeads.MediaContainer
import nativead.NativeAd2
import nativeads.NativeAdRegistry
import nativeads.TouchListener
import java.util.Timer
import kotlin.math.sqrt

class AdropNativeAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Set only by setNativeAd after its isNativeAdMissing check passes, so a rejected ad leaves
     * the previous one in place.
     */
    var nativeAd: NativeAd2? = null
        private set
    /**
     * Remembered so that an ad bound later gets the same flag copied onto its data in setNativeAd.
     */
    private var entireClick: Boolean = false
    /**
     * Non-null only while the current ad was bound through the backfill path; dispatchTouchEvent
     * uses it to choose how taps are forwarded.
     */
    var adHolder: NativeAdHolder? = null
    var refreshTimer: Timer? = null
    var headLineView: TextView? = null
    private var bodyView: View? = null
    private var callToActionView: View? = null
    private var mediaView: MediaContainer? = null
    /**
     * Position of the last ACTION_DOWN in this view's coordinates; both touch paths measure the
     * ACTION_UP position against it.
     */
    var downX = 0f
    var downY = 0f
    /**
     * Platform distance below which a press and release count as a tap rather than a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val ad = MultiTypeAdapter(AdropNativeAdView::class.java, 13)
    /**
     * Posted on every requestLayout call, so it runs once for each layout request, after the
     * current message.
     */
    val tickRunnable = LayoutRunnable(this, 0)

    /**
     * Stores the flag for later ads, passes it to the current ad's data, and installs an
     * EntireClickTouchListener only when the flag is true.
     */
    fun setEntireClick(value: Boolean) {
        entireClick = value
        nativeAd?.webView?.let { ad ->
            ad.entireClick = value
        }

        if (value) {
            val touchListener = EntireClickTouchListener(value)
            setOnTouchListener(touchListener)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // An active ad view handles its own touches
        if (nativeAd?.webView?.isActive == true) {
            return super.dispatchTouchEvent(ev)
        }
        // With a backfill holder bound, every touch is consumed here and replayed onto the
        // holder's view instead of reaching children.
        val current = adHolder
        val scaledTouchSlop = touchSlop
        if (current != null) {
            if (ev != null) {
                when (ev.action) {
                    MotionEvent.ACTION_DOWN -> {
                        this.downX = ev.x
                        this.downY = ev.y
                    }
                    MotionEvent.ACTION_UP -> {
                        val diffX = ev.x - downX
                        val diffY = ev.y - downY
                        // Euclidean distance from the down point. With a slop of 24, a move of
                        // (10, 10) gives about 14.1 and counts as a tap.
                        val distance = sqrt(diffX * diffX + diffY * diffY)
                        if (distance < scaledTouchSlop) {
                            // Forward a synthetic tap to the center of the backfill NativeAdView
                            val nativeAdView = current.nativeViews[this]
                            if (nativeAdView != null) {
                                // Center in the backfill view's own coordinates, since the
                                // dispatched events are read relative to that view.
                                val w = nativeAdView.width.toFloat() / 2f
                                val h = nativeAdView.height.toFloat() / 2f
                                val now = SystemClock.uptimeMillis()
                                val down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, w, h, 0)
                                // The up event is stamped 50 ms after the down, so the pair forms
                                // a short tap.
                                val up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, w, h, 0)
                                try {
                                    nativeAdView.dispatchTouchEvent(down)
                                    nativeAdView.dispatchTouchEvent(up)
                                } finally {
                                    // Obtained events come from a pool and are recycled even if
                                    // dispatch throws.
                                    down.recycle()
                                    up.recycle()
                                }
                            }
                            // The click is recorded even when no backfill view is mapped to this
                            // view.
                            nativeAd?.webView?.performAdClick()
                        }
                    }
                }
            }
            // Returning true keeps this gesture's later events coming to this view, so the UP
            // arrives after the DOWN.
            return true
        }
        if (ev != null) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    this.downX = ev.x
                    this.downY = ev.y
                }
                MotionEvent.ACTION_UP -> {
                    val diffX = ev.x - downX
                    val diffY = ev.y - downY
                    val distance = sqrt(diffX * diffX + diffY * diffY)
                    // A tap in the direct path calls performClick, and the event still goes on to
                    // children through super.
                    if (distance < scaledTouchSlop) {
                        performClick()
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Records the ad click and opens the link with a null argument only when entire-click is
     * active. It returns true whether or not an ad is bound.
     */
    override fun performClick(): Boolean {
        super.performClick()

        nativeAd?.webView?.performAdClick()

        if (nativeAd?.webView?.isEntireClickActive == true) {
            nativeAd?.webView?.openLink(null)
        }

        return true
    }

    override fun requestLayout() {
        super.requestLayout()
        post(tickRunnable)
    }

    /**
     * Only a TextView is accepted; anything else is reported and the previous body view stays.
     */
    fun setBodyView(view: View) {
        if (view is TextView) {
            bodyView = view
        } else {
            ad.error("${view.toString()} cannot be cast to TextView")
        }
    }

    fun setMediaView(view: MediaContainer) {
        mediaView = view
    }

    private fun setIcon(data: NativeAd2) {
    }

    private fun setMedia(data: NativeAd2) {

        val nativeAdView = data.webView

        val webView = data.webView

        if (nativeAdView.isNativeAdMissing) return

        // A view can have only one parent, so the web view is detached from its old container
        // before being added. With no mediaView set, it is only detached.
        if ((webView.parent as ViewGroup?) != null) {
            (webView.parent as ViewGroup).removeView(webView)
        }
        mediaView?.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Also fills the body text, so the body is set only through this call.
     */
    private fun setHeadLine(data: NativeAd2) {
        headLineView?.let {
            it.text = data.webView.headline
            it.setOnTouchListener(TouchListener(this, data, 1))
        }
        (bodyView as TextView?)?.text = data.webView.body
    }

    private fun setCallToAction(data: NativeAd2) {
        callToActionView?.let {
            (it as TextView).text = data.webView.callToAction
            it.setOnTouchListener(TouchListener(this, data, 0))
        }
    }

    private fun setProfileLogo(data: NativeAd2) {
    }

    private fun setProfileName(data: NativeAd2) {

    }

    private fun setAdvertiser(data: NativeAd2) {
    }

    /**
     * Same TextView-only rule as setBodyView; setCallToAction casts the stored view to TextView.
     */
    fun setCallToActionView(view: View) {
        if (view is TextView) {
            this.callToActionView = view
        } else {
            ad.error("${view.toString()} cannot be cast to Button or TextView")
        }
    }

    fun setNativeAd(ad: NativeAd2) {

        val data = ad.webView

        // An ad whose isNativeAdMissing is true is ignored entirely, leaving nativeAd and adHolder
        // as they were.
        if (data.isNativeAdMissing) {
            return
        }

        data.entireClick = entireClick

        this.nativeAd = ad

        val manager = NativeAdRegistry.holders
        val context = this@AdropNativeAdView

        // The predicate does not look at the holder itself. The first registered holder is taken
        // whenever AdBackfillStore maps this ad to a NativeAd, and null otherwise.
        val holder = manager.firstOrNull {
            (AdBackfillStore.ads[ad] as? NativeAd) != null
        }

        if (holder != null) {

            adHolder = holder

            // Asset view references are captured now, so views registered after this call are not
            // seen by the bind runnable.
            val textSample1 = headLineView
            val textSample2 = bodyView
            val textSample3 = callToActionView

            val attachListeners = holder.attachListeners

            val refreshRunnables = holder.refreshRunnables

            // Cancels a bind still pending from an earlier setNativeAd, so two binds do not run
            // for this view.
            refreshRunnables[context]?.let {
                // 기존 Runnable 제거
                removeCallbacks(it)
            }

            // ---- 기존 NativeAdView 제거 ----
            val nativeViews = holder.nativeViews
            // Tears down the previous backfill view for this host in order: listeners first, then
            // the view itself, then the map entry.
            nativeViews[context]?.let {

                // OnLayoutChangeListener 제거
                holder.layoutListeners[context]?.let { existingListener ->
                    context.removeOnLayoutChangeListener(existingListener)
                }
                holder.layoutListeners.remove(context) // 무조건 remove

                // AttachStateChangeListener 제거
                attachListeners[context]?.let { existingListener ->
                    context.removeOnAttachStateChangeListener(existingListener)
                }
                attachListeners.remove(context)

                // The first child is moved back into this view at index 0 before destroy, so it
                // survives the old view's teardown.
                if (it.childCount > 0) {
                    val mediaView = it.getChildAt(0)

                    it.removeView(mediaView)   // GMA 밖으로 분리
                    context.addView(mediaView, 0)
                }

                it.destroy()
                context.removeView(it)

                // nativeViews에서 제거
                nativeViews.remove(context)
            }

            // ---- 새로운 viewRunnable 생성 ----
            val viewRunnable = BackfillBindRunnable(
                holder,
                context,
                ad,
                textSample1,
                textSample2,
                textSample3,
                5
            )

            // ---- 새 Runnable 저장 ----
            refreshRunnables[context] = viewRunnable

            // ---- 실행 예약 ----
            postDelayed(viewRunnable, 100)

        } else {

            // The direct path clears any holder left by an earlier ad, so touches return to the
            // direct handling.
            adHolder = null

            // Headline, body, call-to-action and media are filled only where their views have been
            // registered.
            setIcon(ad)
            setHeadLine(ad)
            setMedia(ad)
            setAdvertiser(ad)
            setCallToAction(ad)
            setProfileLogo(ad)
            setProfileName(ad)

            AdSdk.getInstance().visibilityTracker.observe(this, ViewLifecycleListener(28, this, ad))
        }
    }

    companion object {
        @JvmStatic
        fun handleAssetTouch(view: View, event: MotionEvent, data: NativeAd2) {
            // Only ACTION_UP is handled. The bounds are local, from (0, 0) to width and height;
            // for a 200 by 80 view, an UP at (250, 40) falls outside and is ignored. An active ad
            // inside the bounds records a click and opens its destination URL.
            if (event.action == MotionEvent.ACTION_UP) {
                val rect = Rect(0, 0, view.right - view.left, view.bottom - view.top)
                val inside = rect.contains(event.x.toInt(), event.y.toInt())
                if (inside) {
                    data.webView?.let {
                        if (it.isActive) {
                            it.performAdClick()
                            it.openLink(it.destinationURL)
                        }
                    }
                }
            }
        }
    }
}
