/*
 * Sets a label's text, colour and pixel size, then adds or clears its shadow according to
 * supportsDates.
 */
package com.zenrenia.timestamp.view.widget

import android.util.TypedValue
import android.widget.TextView

// Styles one stamp label: its text and colour, and its size in design units (a 375-unit wide
// photo) times scale, in pixels.
object StampTextStyle {
    @JvmStatic
    fun apply(view: TextView, text: String, color: Int, size: Float, scale: Float, supportsDates: Boolean) {
        view.text = text
        view.setTextColor(color)
        // Pixel units bypass the user's font scale, so the stamp keeps its proportions to the
        // photo.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * scale)
        // Layouts that print the date float over the photo and get a soft shadow to stay readable.
        if (supportsDates) {
            view.setShadowLayer(2f * scale, 0f, scale, 0x66000000)
        } else {
            // Clears any shadow left on a reused view.
            view.setShadowLayer(0f, 0f, 0f, 0)
        }
    }
}
