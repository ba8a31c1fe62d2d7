/*
 * Notifies the host when the canvas text editor opens and closes.
 */
package com.zenrenia.sticker.widget

interface STCanvasCallback {
    fun onBeginEditing()
    fun onEndEditing()
}
