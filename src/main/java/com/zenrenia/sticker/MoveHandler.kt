/*
 * Drags a sticker with one pointer and snaps its center to vertical and horizontal guidelines,
 * which start at the screen center. It is built at touch down and records the sticker's origin and
 * the raw touch point. Each onMove turns the raw delta into a proposed position, asks both
 * guidelines for a MagnetEvent and calls Sticker.onMove, where a null delta leaves that axis where
 * it is. onBegin must run before the moves so the guidelines start with no old state. guideX and
 * guideY expose the line to draw while the sticker is snapped.
 */
package com.zenrenia.sticker

import android.content.res.Resources
import android.view.MotionEvent

class MoveHandler(val sticker: Sticker, event: MotionEvent) {
    private var lastX: Float? = null
    /**
     * Mutable because an outOfField event shifts it, so the sticker keeps moving from the line
     * instead of jumping.
     */
    private val stickerOriginPoint: Point = Point(sticker.view.x, sticker.view.y)
    private val startingPoint: Point = Point(event.rawX, event.rawY)
    /**
     * Only moves whose first pointer still has this id are applied.
     */
    private var originPointerId = event.getPointerId(0)

    // 마그넷 스틱 관련 변수 선언 ------------------
    private var CENTER_Y: Float =
        (Resources.getSystem().displayMetrics.heightPixels / 2).toFloat()
    /**
     * Defaults to half the physical screen size in pixels until setCenter() is called.
     */
    private var CENTER_X: Float =
        (Resources.getSystem().displayMetrics.widthPixels / 2).toFloat()

    private var centerXGuideline = MagnetGuideline(MagnetGuideline.AXIS.x, CENTER_X)
    private var centerYGuideline = MagnetGuideline(MagnetGuideline.AXIS.y, CENTER_Y)

    /**
     * Uses raw screen coordinates, so the result does not depend on where the view itself has
     * moved.
     */
    internal fun getDelta(event: MotionEvent): Vector {
        return Vector(event.rawX - startingPoint.x, event.rawY - startingPoint.y)
    }

    /**
     * Non-null only while the last move snapped on that axis.
     */
    val guideX: Float?
        get() = when (currentXEvent) {
            MagnetEvent.inField, MagnetEvent.intoField -> CENTER_X
            else -> null
        }
    val guideY: Float?
        get() = when (currentYEvent) {
            MagnetEvent.inField, MagnetEvent.intoField -> CENTER_Y
            else -> null
        }

    private var currentXEvent: MagnetEvent? = null
    private var currentYEvent: MagnetEvent? = null

    /**
     * Returns null while the sticker is snapped, so x is held. On outOfField the origin is moved
     * so the center starts from the line. Example: origin 400, delta 200 and width 100 give a
     * center of 650; with the line at 540 the offset is 110, the origin becomes 290, and 290 + 200
     * = 490 puts the center at 540.
     */
    internal fun getNewX(event: MotionEvent, magnetEvent: MagnetEvent): Float? {
        return when (magnetEvent) {
            MagnetEvent.inField -> {
                null
            }
            MagnetEvent.none -> {
                getDelta(event).x
            }
            MagnetEvent.outOfField -> {
                val delta = getDelta(event)
                val before = stickerOriginPoint + delta
                val offset = before.x + sticker.view.width / 2 - centerXGuideline.value
                stickerOriginPoint.x -= offset
                getDelta(event).x
            }
            MagnetEvent.intoField -> {
                null
            }
        }
    }

    /**
     * The same rules as getNewX applied to y, using the view height and the horizontal guideline.
     */
    internal fun getNewY(event: MotionEvent, magnetEvent: MagnetEvent): Float? {
        return when (magnetEvent) {
            MagnetEvent.inField -> {
                null
            }
            MagnetEvent.none -> {
                getDelta(event).y
            }
            MagnetEvent.outOfField -> {
                val delta = getDelta(event)
                val before = stickerOriginPoint + delta
                val offset = before.y + sticker.view.height / 2 - centerYGuideline.value
                stickerOriginPoint.y -= offset
                getDelta(event).y
            }
            MagnetEvent.intoField -> {
                null
            }
        }
    }


    fun onBegin() {
        centerXGuideline.clear()
        centerYGuideline.clear()

        sticker.onBeginHandling()
    }

    fun onEnd() {
        sticker.onEndHandling()
    }

    fun onMove(event: MotionEvent) {
        // Moves from a different first pointer are ignored, so a second finger does not drag the
        // sticker.
        if (event.getPointerId(0) != originPointerId) {
            return
        }
        val delta = getDelta(event)
        val before = stickerOriginPoint + delta

        val xEvent = centerXGuideline.calculateMagnetEvent(
            event,
            sticker,
            before
        )
        val yEvent = centerYGuideline.calculateMagnetEvent(
            event,
            sticker,
            before
        )

        // Must run before sticker.onMove because an outOfField event changes stickerOriginPoint.
        val newX = getNewX(event, xEvent)
        val newY = getNewY(event, yEvent)

        currentXEvent = xEvent
        currentYEvent = yEvent

        sticker.onMove(stickerOriginPoint.x, stickerOriginPoint.y, newX, newY)
    }

    /**
     * Moves both guides and their lines but leaves the trackers and previous samples unchanged.
     */
    fun setCenter(x: Float, y: Float) {
        this.CENTER_X = x
        this.CENTER_Y = y
        centerXGuideline.value = x
        centerYGuideline.value = CENTER_Y
    }
}
