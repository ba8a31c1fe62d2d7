/*
 * The sign of the tracker velocity: forward when positive, otherwise backward.
 */
package com.zenrenia.sticker

enum class MotionDirection {
    forward, backward
}
