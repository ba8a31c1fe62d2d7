/*
 * Smooth scroller for the carousel that takes its speed and final snap distance from the snap
 * helper, so each scroll ends on the snapped position with deceleration.
 */
package app.ui

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import carousel.CarouselSnapHelper
import kotlin.math.absoluteValue

class CarouselSmoothScroller(
    @JvmField val config: CarouselSnapHelper,
    @JvmField val layoutManager: RecyclerView.LayoutManager,
    context: Context
) : LinearSmoothScroller(context) {

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // Milliseconds per pixel: speed 160 at 320 dpi gives 0.5.
        return config.speed / displayMetrics.densityDpi
    }

    override fun onTargetFound(
        targetView: View,
        state: RecyclerView.State,
        action: RecyclerView.SmoothScroller.Action
    ) {
        config.calculateDistanceToFinalSnap(layoutManager, targetView)
            ?.let { distance ->
                val dx = distance[0]
                val dy = distance[1]
                // Time is based on the longer axis: dx -300 and dy 40 decelerate over 300 pixels.
                calculateTimeForDeceleration(dx.absoluteValue.coerceAtLeast(dy.absoluteValue))
                    .let { time ->
                        if (time > 0) {
                            // Only a positive time updates the action; a null distance or zero
                            // time leaves it unchanged.
                            action.update(dx, dy, time, mDecelerateInterpolator)
                        }
                    }
            }
    }

}
