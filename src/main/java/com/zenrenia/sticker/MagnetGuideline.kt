/*
 * Decides on each touch move whether a dragged sticker's center snaps to a guideline at `value` on
 * one axis. Every call adds the event to a VelocityTracker and computes the sticker's center from
 * the proposed position. The center counts as in field when it has just crossed the line, or stays
 * within 100 px past it while moving the same way. Comparing that state with lastMagnetState gives
 * the MagnetEvent, which velocity rules then adjust. The tracker, lastMagnetState and the skip
 * flags carry over between calls, so clear() must run at the start of each gesture.
 */
package com.zenrenia.sticker

import android.view.MotionEvent
import android.view.VelocityTracker
import kotlin.math.abs

class MagnetGuideline(val axis: AXIS, var value: Float) {
    enum class AXIS {
        x, y,
    }

    /**
     * Holds every movement since the last clear(), and both axes' velocities are read from it.
     */
    val tracker: VelocityTracker = VelocityTracker.obtain()
    fun calculateMagnetEvent(
        event: MotionEvent,
        sticker: Sticker,
        newPosition: Point
    ): MagnetEvent {
        tracker.addMovement(event)
        // A unit of 1000 makes xVelocity and yVelocity pixels per second.
        tracker.computeCurrentVelocity(1000)
        // The new state is out of field unless one of the takeIf branches below sets it.
        val state = MagnetState(false, MotionDirection.forward, 0f)
        val MAGNET_THRESHOLD = 100

        val velocity = when (axis) {
            AXIS.x -> {
                (newPosition.x + sticker.view.width / 2)
                    .also { newX ->
                        if (tracker.xVelocity > 0) {
                            state.direction = MotionDirection.forward
                            skipBackward = false
                            (newX - value)
                                .takeIf {
                                    // Example with value 540: the previous center is 500 and the
                                    // new one is 560 while moving right, so 560 − 540 = 20 lies in
                                    // 0..100 and 500 − 540 < 0, which makes the state in field.
                                    it in 0.0..MAGNET_THRESHOLD.toDouble()
                                            && (lastMagnetState.value - value < 0
                                            || (lastMagnetState.inField &&
                                            lastMagnetState.direction == state.direction))
                                }?.let {
                                    state.inField = true
                                }
                            // After a fast forward exit, snapping forward stays blocked until the
                            // motion turns backward, which clears this flag.
                            if (skipForward) {
                                state.inField = false
                            }
                        } else {
                            state.direction = MotionDirection.backward
                            skipForward = false
                            (value - newX)
                                .takeIf {
                                    it in 0.0..MAGNET_THRESHOLD.toDouble()
                                            && (lastMagnetState.value - value > 0
                                            || (lastMagnetState.inField &&
                                            lastMagnetState.direction == state.direction))
                                }?.let {
                                    state.inField = true
                                }
                            if (skipBackward) {
                                state.inField = false
                            }
                        }
                        // The center is stored so the next call can tell which side of the line
                        // the sticker came from.
                        state.value = newX.toFloat()
                    }
                abs(tracker.xVelocity)
            }
            // Mirrors the x branch using the view height and yVelocity.
            AXIS.y -> {
                (newPosition.y + sticker.view.height / 2)
                    .also { newY ->
                        if (tracker.yVelocity > 0) {
                            state.direction = MotionDirection.forward
                            skipBackward = false
                            (newY - value)
                                .takeIf {
                                    it in 0.0..MAGNET_THRESHOLD.toDouble()
                                            && (lastMagnetState.value - value < 0
                                            || (lastMagnetState.inField &&
                                            lastMagnetState.direction == state.direction))
                                }?.let {
                                    state.inField = true
                                }
                            if (skipForward) {
                                state.inField = false
                            }
                        } else {
                            state.direction = MotionDirection.backward
                            skipForward = false
                            (value - newY)
                                .takeIf {
                                    it in 0.0..MAGNET_THRESHOLD.toDouble()
                                            && (lastMagnetState.value - value > 0
                                            || (lastMagnetState.inField &&
                                            lastMagnetState.direction == state.direction))
                                }?.let {
                                    state.inField = true
                                }
                            if (skipBackward) {
                                state.inField = false
                            }
                        }
                        state.value = newY.toFloat()
                    }
                abs(tracker.yVelocity)
            }
        }
        var event = MagnetEvent.getEvent(lastMagnetState.inField, state.inField)

        // A slow exit below 50 px/s is reported as still in field, and the early return leaves
        // lastMagnetState unchanged.
        if (event == MagnetEvent.outOfField) {
            if (velocity < 50) {
                return MagnetEvent.inField
            } else {
                // A fast exit blocks re-entry in the direction just moved.
                when (state.direction) {
                    MotionDirection.forward -> {
                        skipForward = true
                    }
                    MotionDirection.backward -> {
                        skipBackward = true
                    }
                }
            }
        }
        // Entering faster than 300 px/s is ignored: both directions are blocked and the last state
        // is forced out of field, but its value is kept.
        if (event == MagnetEvent.intoField && velocity > 300) {
            skipForward = true
            skipBackward = true
            event = MagnetEvent.none
            lastMagnetState.inField = false
            lastMagnetState.direction = state.direction
        } else {
            // Otherwise this sample becomes the reference for the next call's crossing test.
            lastMagnetState = state
        }
        return event
    }

    private var skipForward = false
    private var skipBackward = false
    /**
     * Resets the velocity history, the previous sample and both skip flags so a new gesture does
     * not inherit old snapping.
     */
    fun clear() {
        tracker.clear()
        lastMagnetState.clear()
        skipForward = false
        skipBackward = false
    }

    var lastMagnetState = MagnetState(false, MotionDirection.forward, 0f)
}
