/*
 * A contract for a view that can be dragged, rotated and scaled. The default onMove places each
 * axis with a zero-duration animator only when its delta is non-null. Rotation is set absolutely
 * as the origin plus the angle, and the scale and begin/end hooks do nothing unless overridden.
 */
package com.zenrenia.sticker

import android.view.View
import android.view.ViewPropertyAnimator

interface Sticker {
    val baseSize: Float
    var view: View

    val alignment: StickerAlign
        get() = StickerAlign.CENTER

    fun onBeginHandling() {

    }

    fun onEndHandling() {

    }

    fun onMove(originX: Float, originY: Float, dx: Float?, dy: Float?) {
        var animator = this.view.animate()
        if (dx != null) {
            animator = animator.x(originX + dx)
        }
        if (dy != null) {
            animator = animator.y(originY + dy)
        }
        animator
            .setDuration(0)
            .start()
    }

    fun onRotation(origin: Float, angle: Float) {
        this.view.rotation = origin + angle
    }

    fun onScale(origin: Float, scale: Float) {

    }

    /**
     * Half the width is an integer division before it is added to x.
     */
    val centerX: Float get() = view.x + view.width / 2

    val centerY: Float get() = view.y + view.height / 2
}
