/*
 * Scales a sticker by the ratio of the current distance between pointers 0 and 1 to their distance
 * at construction, applied to the baseSize captured at that time.
 */
package com.zenrenia.sticker

import android.view.MotionEvent
import kotlin.math.sqrt

internal class ScaleHandler(
    val sticker: Sticker,
    event: MotionEvent
) {
    private var originSize: Float = sticker.baseSize
    private var originDistance: Float = getDistance(event)
    private fun getDistance(event: MotionEvent): Float {
        // The components are cut to whole pixels; if the pointers start less than a pixel apart,
        // originDistance is 0 and the scale becomes infinite or NaN.
        val xPx = (event.getX(0) - event.getX(1)).toInt()
        val yPx = (event.getY(0) - event.getY(1)).toInt()
        return sqrt((xPx * xPx +
                yPx * yPx).toDouble()).toFloat()
    }

    fun onMove(event: MotionEvent) {
        val scale = getDistance(event) / originDistance
        sticker.onScale(originSize, scale)
    }
}
