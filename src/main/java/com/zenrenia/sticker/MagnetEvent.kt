/*
 * Names the change in a guideline's in-field flag between two successive samples, where
 * getEvent(previous, current) gives one result per pair; for example false then true gives
 * intoField.
 */
package com.zenrenia.sticker

enum class MagnetEvent {
    none, intoField, inField, outOfField;

    companion object {
        fun getEvent(last: Boolean, now: Boolean): MagnetEvent {
            return when {
                last == false && now == false -> {
                    none
                }
                last == false && now == true -> {
                    intoField
                }
                last == true && now == true -> {
                    inField
                }
                last == true && now == false -> {
                    outOfField
                }
                else -> none
            }
        }
    }
}
