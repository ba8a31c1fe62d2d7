/*
 * Rotates a sticker by the change in the angle of the line between two pointers, measured from
 * when the handler was built. The pointers are followed by id, so their index order can change,
 * but both must stay down. The difference is shown in degrees and wrapped into ±180 before being
 * added to the starting rotation.
 */
package com.zenrenia.sticker

import android.view.MotionEvent
import kotlin.math.atan2

internal class RotationHandler(val sticker: Sticker, event: MotionEvent) {
    var pointerId0: Int = event.getPointerId(0)
    var pointerId1: Int = event.getPointerId(1)
    var originAngle: Float = getAngle(
        event.getX(event.findPointerIndex(pointerId0)),
        event.getY(event.findPointerIndex(pointerId0)),
        event.getX(event.findPointerIndex(pointerId1)),
        event.getY(event.findPointerIndex(pointerId1))
    )
    var originStickerRotation: Float = sticker.view.rotation
    private fun getAngle(
        sourceX: Float,
        sourceY: Float,
        destinationX: Float,
        destinationY: Float
    ): Float {
        val x = destinationX - sourceX
        val y = destinationY - sourceY
        return atan2(y.toDouble(), x.toDouble()).toFloat()
    }

    fun onMove(event: MotionEvent) {
        var newAngle: Float = getAngle(
            event.getX(event.findPointerIndex(pointerId0)),
            event.getY(event.findPointerIndex(pointerId0)),
            event.getX(event.findPointerIndex(pointerId1)),
            event.getY(event.findPointerIndex(pointerId1))
        )
        // Example: moving from 170° to −170° gives a raw −340, which wraps to +20.
        var angle = (Math.toDegrees((newAngle - originAngle).toDouble()) % 360).toFloat()
        if (angle < -180.0f) angle += 360.0f
        if (angle > 180.0f) angle -= 360.0f

        sticker.onRotation(originStickerRotation, angle)
    }
}
