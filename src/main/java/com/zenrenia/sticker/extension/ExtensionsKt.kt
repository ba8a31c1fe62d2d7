/*
 * Returns opaque black or white to contrast with a color, ignoring its alpha.
 */
package com.zenrenia.sticker.extension

import android.graphics.Color

fun Int.contrastColor(): Int {
    // Counting the perceptive luminance
    val b =
        (Color.red(this) * 0.299 +
                Color.green(this) * 0.587 +
                Color.blue(this) * 0.114) / 255
    // White scores 1.0 and gets black; pure blue scores 0.114 and gets white.
    val d = if (b > 0.5) 0 else 255
    return Color.argb(255, d, d, d)
}
