/*
 * Two text sticker styles that toggle through next, with NORMAL as the default.
 */
package com.zenrenia.sticker

enum class TextStickerStyle {
    NORMAL, REVERSE;

    val next: TextStickerStyle get() {
        return when (this) {
            NORMAL -> REVERSE
            REVERSE -> NORMAL
        }
    }

    companion object {
        val default: TextStickerStyle get() = NORMAL
    }
}
