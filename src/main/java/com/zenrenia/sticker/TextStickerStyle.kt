package com.zenrenia.sticker

enum class TextStickerStyle {
    NORMAL, REVERSE;

    /**
     * The two styles toggle, so two calls return the original value.
     */
    fun getNext(): TextStickerStyle {
        return when (this) {
            NORMAL -> REVERSE
            REVERSE -> NORMAL
        }
    }

    companion object {
        fun getDefault(): TextStickerStyle = NORMAL
    }
}
