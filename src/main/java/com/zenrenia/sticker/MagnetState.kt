/*
 * A mutable snapshot of one guideline sample: the in-field flag, the motion direction and the
 * sticker center.
 */
package com.zenrenia.sticker

data class MagnetState(var inField: Boolean, var direction: MotionDirection, var value: Float) {
    fun clear() {
        inField = false
        direction = MotionDirection.forward
        value = 0f
    }
}
