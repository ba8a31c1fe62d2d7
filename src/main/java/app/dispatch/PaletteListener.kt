/*
 * Palette selection callbacks. index is the tapped item's adapter position.
 */
package app.dispatch

import stamp.StampColor
import stamp.StampLayout

// Told when a palette item is tapped: a stamp layout or a stamp colour, with its position.
interface PaletteListener {
    fun onStampSelected(layout: StampLayout, index: Int)
    fun onColorSelected(color: StampColor, index: Int)
}
