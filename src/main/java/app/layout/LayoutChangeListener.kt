/*
 * Reacts to layout passes of a view in one of two ways, fixed by the constructor that was used.
 */
package app.layout

import android.view.View

import model.LayoutTarget

import ads.core.TaggedDispatcher
import hosts.ViewHost
import tasks.ViewRunnable
import app.ads.refresh.ServiceCallbacks

// kind 0 forwards layout changes of a visible view, kind 1 runs a pending refresh once attached
class LayoutChangeListener : View.OnLayoutChangeListener {
    val kind: Int
    val target: Any?
    val payload: Any?

    constructor(payload: LayoutTracker?, target: View?) {
        kind = 0
        this.target = target
        this.payload = payload
    }

    constructor(target: LayoutTarget?, payload: TaggedDispatcher?) {
        kind = 1
        this.target = target
        this.payload = payload
    }

    override fun onLayoutChange(
        view: View, i: Int, i2: Int, i3: Int, i4: Int, i5: Int, i6: Int, i7: Int, i8: Int
    ) {
        // Kind 1 waits for a layout pass on an attached view and removes itself, so it acts once;
        // kind 0 calls onViewLayout only when the target's visibility is 0 (View.VISIBLE), so
        // INVISIBLE and GONE targets are skipped.
        if (kind != 0) {
            val layoutTarget: LayoutTarget = target as LayoutTarget
            if (view.isAttachedToWindow()) {
                view.removeOnLayoutChangeListener(this)
                val taggedDispatcher: TaggedDispatcher = payload as TaggedDispatcher
                val pendingRefresh: ServiceCallbacks? = layoutTarget.pendingRefresh as ServiceCallbacks?
                if (pendingRefresh != null) {
                    // The pending refresh is cleared before it is posted, so a later pass cannot
                    // post it again; it runs as ViewRunnable(3) on the host view's next animation
                    // frame.
                    layoutTarget.pendingRefresh = null
                    (taggedDispatcher.host as ViewHost).hostView().postOnAnimation(
                        ViewRunnable(
                            3,
                            taggedDispatcher,
                            pendingRefresh
                        )
                    )
                }
            }
        } else if ((target as View).getVisibility() == 0) {
            (payload as LayoutTracker).onViewLayout(target as View)
        }
    }
}
