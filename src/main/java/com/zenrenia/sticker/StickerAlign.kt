package com.zenrenia.sticker

import android.view.Gravity
import android.view.View

enum class StickerAlign {
    CENTER, LEFT, RIGHT;

    /**
     * LEFT and RIGHT map to text start and end, so in right-to-left layouts LEFT aligns to the
     * right edge.
     */
    fun getTextAlignment(): Int {
        return when (this) {
            CENTER -> View.TEXT_ALIGNMENT_CENTER
            LEFT -> View.TEXT_ALIGNMENT_TEXT_START
            RIGHT -> View.TEXT_ALIGNMENT_TEXT_END
        }
    }

    fun getGravity(): Int {
        return when (this) {
            CENTER -> Gravity.CENTER
            LEFT -> Gravity.START or Gravity.CENTER_VERTICAL
            RIGHT -> Gravity.END or Gravity.CENTER_VERTICAL
        }
    }

    /**
     * Cycles CENTER, LEFT, RIGHT and back to CENTER, so repeated calls visit every value.
     */
    fun getNext(): StickerAlign {
        return when (this) {
            CENTER -> LEFT
            LEFT -> RIGHT
            RIGHT -> CENTER
        }
    }

    companion object {
        fun getDefault(): StickerAlign = CENTER
    }
}
