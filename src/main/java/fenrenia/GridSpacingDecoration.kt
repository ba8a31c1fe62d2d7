/*
 * Sets item offsets for a grid by column. With cellSize 10 and spanCount 2, each slot is 15.
 * Column 0 gets left 10 and right 5, column 1 gets left 5 and right 10, and every item gets top 7
 * and bottom 8. Items in the first row also get firstRowExtra on top.
 */
package fenrenia

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    val cellSize: Float,
    val spanCount: Int,
    val firstRowExtra: Int
) : RecyclerView.ItemDecoration() {

    constructor(spanCount: Int) : this(0.5f.dpToPx(), spanCount, 0)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val childPosition = parent.getChildAdapterPosition(view)
        val col = childPosition % spanCount
        val slotSize = cellSize + cellSize / spanCount

        val before = (cellSize - col * cellSize / spanCount).toInt()
        outRect.left = before
        outRect.right = (slotSize - outRect.left).toInt()

        val vertical = (slotSize / 2).toInt()
        outRect.top = vertical
        outRect.bottom = (slotSize - vertical).toInt()

        if (childPosition < spanCount) {
            outRect.top += firstRowExtra
        }
    }

}
