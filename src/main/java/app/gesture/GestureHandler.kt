/*
 * Turns GestureDetector callbacks into actions on one of three target types. Crop views zoom on
 * double tap, pan on scroll and expand the picker's app bar on a confirmed single tap. Gesture
 * states record a tap or a long tap, and touch views forward long presses and refuse flings. Any
 * callback a kind does not handle falls through to SimpleOnGestureListener, which returns false.
 */
package app.gesture

import android.view.GestureDetector
import android.view.MotionEvent
import app.touch.GestureState
import app.touch.GestureType
import app.touchview.TouchView
import com.zenrenia.timestamp.library.jalmenix.crop.GestureCropImageView

/**
 * Gesture listener shared by several views; [kind] selects the target type:
 * 0 = [GestureCropImageView], 1 = [GestureState], 2 = [TouchView].
 */
class GestureHandler(
    val adapter: Any,
    val kind: Int,
) : GestureDetector.SimpleOnGestureListener() {

    override fun onDoubleTap(e: MotionEvent): Boolean = when (kind) {
        0 -> {
            val cropView = adapter as GestureCropImageView
            val doubleTapTargetScale = cropView.doubleTapTargetScale
            val x = e.x
            val y = e.y
            if (cropView.doubleTapZoomEnabled) {
                // The target scale is capped at maxScale, and the runnable receives the change in
                // scale rather than the end scale; for example, current 1.0, target 3.0 and max
                // 2.5 give a change of 1.5, centred on the tap point.
                val targetScale = if (doubleTapTargetScale > cropView.maxScale) cropView.maxScale else doubleTapTargetScale
                val currentScale = cropView.currentScale
                val zoom = ZoomRunnable(cropView, currentScale, targetScale - currentScale, x, y)
                // The runnable is kept on the view as well as posted, so the running zoom stays
                // reachable from the view.
                cropView.zoomRunnable = zoom
                cropView.post(zoom)
            }
            // Returns the default false even after a zoom has started.
            super.onDoubleTap(e)
        }
        else -> super.onDoubleTap(e)
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean = when (kind) {
        // Returning false reports the fling as not consumed.
        2 -> false
        else -> super.onFling(e1, e2, velocityX, velocityY)
    }

    override fun onLongPress(e: MotionEvent) {
        when (kind) {
            // Both fields are set so the state records which gesture fired; nothing in this class
            // clears them.
            1 -> (adapter as GestureState).let { state ->
                state.active = true
                state.type = GestureType.LONG_TAP
            }
            2 -> {
                val touchView = adapter as TouchView
                // Nothing happens if no long-click listener is set.
                touchView.longClickListener?.onLongClick(touchView.view)
            }
            else -> super.onLongPress(e)
        }
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean = when (kind) {
        // distanceX and distanceY are the previous position minus the new one, so negating them
        // moves the image with the finger; returning true consumes the scroll.
        0 -> {
            (adapter as GestureCropImageView).postTranslate(-distanceX, -distanceY)
            true
        }
        else -> super.onScroll(e1, e2, distanceX, distanceY)
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean = when (kind) {
        1 -> {
            (adapter as GestureState).let { state ->
                state.active = true
                state.type = GestureType.TAP
            }
            true
        }
        else -> super.onSingleTapUp(e)
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean = when (kind) {
        0 -> {
            val tapListener = (adapter as GestureCropImageView).tapListener
            // The tap listener is assumed to be a CropHolder owned by the crop picker; a single tap
            // re-expands that fragment's app bar with animation.
            if (tapListener != null) {
                (tapListener as CropHolder).owner.appBarLayout.setExpanded(true, true)
            }
            // Returns the default false whether or not the app bar was expanded.
            super.onSingleTapConfirmed(e)
        }
        else -> super.onSingleTapConfirmed(e)
    }
}
