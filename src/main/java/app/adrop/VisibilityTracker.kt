/*
 * Bridges a view's draw, scroll and detach callbacks to ViewLifecycle update and pause calls for
 * as long as the view stays attached.
 */
package app.adrop

import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells a [ViewLifecycle] when an observed view is laid out, drawn or scrolled (update) and when it
 * leaves the window (pause).
 */
class VisibilityTracker {

    fun observe(view: View, listener: ViewLifecycle) {
        // Returns true so the draw proceeds; the listener only observes.
        val onDraw = ViewTreeObserver.OnPreDrawListener {
            listener.update()
            true
        }
        val onScroll = ViewTreeObserver.OnScrollChangedListener { listener.update() }
        view.viewTreeObserver.addOnPreDrawListener(onDraw)
        view.viewTreeObserver.addOnScrollChangedListener(onScroll)
        // On detach, both tree listeners and this attach listener remove themselves. observe must
        // therefore be called again after every attach, as BannerAdView2 does in
        // onAttachedToWindow.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver.removeOnPreDrawListener(onDraw)
                v.viewTreeObserver.removeOnScrollChangedListener(onScroll)
                v.removeOnAttachStateChangeListener(this)
                listener.pause()
            }
        })
    }
}
