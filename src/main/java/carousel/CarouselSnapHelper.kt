/*
 * Extends LinearSnapHelper so that snapping scrolls use CarouselSmoothScroller and every settle is
 * reported. attachToRecyclerView keeps a reference to the list and moves an idle-state scroll
 * listener onto it. When scrolling stops, the position of the centred view goes to the listener.
 */
package carousel

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.ui.CarouselSmoothScroller

/**
 * Snaps the carousel's items to the centre, scrolling with [speed], and tells [listener] the
 * position of the item it settles on.
 */
class CarouselSnapHelper : LinearSnapHelper() {

    /** Milliseconds per inch of the snapping scroll. */
    var speed = 50f

    var listener: SnapListener? = null

    private var recyclerView: RecyclerView? = null
    /**
     * Last reported position. notifySnap compares against it, so settling on the same item twice,
     * e.g. 3 and then 3 again after a small drag, is reported only once.
     */
    private var snapPosition = RecyclerView.NO_POSITION

    private val idleListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) notifySnap()
        }
    }

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        // Removed from the previous list first, so after re-attaching only the new list triggers
        // reports.
        this.recyclerView?.removeOnScrollListener(idleListener)
        super.attachToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        recyclerView?.addOnScrollListener(idleListener)
    }

    override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? {
        val view = recyclerView ?: return null
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) return null
        return CarouselSmoothScroller(this, layoutManager, view.context)
    }

    private fun notifySnap() {
        val layoutManager = recyclerView?.layoutManager ?: return
        val view = findSnapView(layoutManager) ?: return
        val position = layoutManager.getPosition(view)
        if (position != RecyclerView.NO_POSITION && position != snapPosition) {
            snapPosition = position
            listener?.onSnap(position)
        }
    }
}
