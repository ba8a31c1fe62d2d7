/*
 * Forwards a palette row click to the PaletteFragment behind the adapter.
 */
package app.dispatch

import android.view.View
import stamp.StampColor
import stamp.StampLayout

// Click on a palette row: kind 0 passes the colour, kind 1 the layout, to the adapter's fragment.
class PaletteItemClickListener(val adapter: PaletteAdapter, val item: Any, val position: Int, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // adapter.data must be a PaletteFragment, and item must match the type kind implies, or
        // the cast throws ClassCastException.
        val fragment = adapter.data as PaletteFragment
        when (kind) {
            0 -> fragment.onColorSelected(item as StampColor, position)
            else -> fragment.onStampSelected(item as StampLayout, position)
        }
    }
}
