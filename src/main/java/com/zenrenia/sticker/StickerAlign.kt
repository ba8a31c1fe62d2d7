/*
 * Maps a sticker's alignment choice to Android text-alignment and Gravity flags, and steps through
 * the choices in a fixed cycle that starts at CENTER.
 */
package com.zenrenia.sticker

import android.view.Gravity
import android.view.View

enum class StickerAlign {
    CENTER, LEFT, RIGHT;

    val textAlignment: Int get() {
        return when (this) {
            CENTER -> View.TEXT_ALIGNMENT_CENTER
            LEFT -> View.TEXT_ALIGNMENT_TEXT_START
            RIGHT -> View.TEXT_ALIGNMENT_TEXT_END
        }
    }

    val gravity: Int get() {
        return when (this) {
            CENTER -> Gravity.CENTER
            // START and END follow the layout direction, so LEFT sits on the right in
            // right-to-left layouts; both keep the text vertically centered.
            LEFT -> Gravity.START or Gravity.CENTER_VERTICAL
            RIGHT -> Gravity.END or Gravity.CENTER_VERTICAL
        }
    }

    /**
     * Cycles CENTER → LEFT → RIGHT → CENTER, so three calls return to the start.
     */
    val next: StickerAlign get() {
        return when (this) {
            CENTER -> LEFT
            LEFT -> RIGHT
            RIGHT -> CENTER
        }
    }

    companion object {
        val default: StickerAlign get() = CENTER
    }
}
