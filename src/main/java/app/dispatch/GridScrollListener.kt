/*
 * Asks the fragment's view model for more photos whenever a scroll leaves three or fewer items
 * after the last visible position.
 */
package app.dispatch

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridScrollListener(
    @JvmField val layoutManager: GridLayoutManager,
    @JvmField val cropPicker: ImportFragment,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val totalItemCount = layoutManager.itemCount
        // For example, with 40 items, last visible index 36 gives 40 <= 40 and loads, while index
        // 35 does not. The check runs on every scroll callback near the end, so loads can repeat.
        val lastVisibleItem: Int = layoutManager.findLastVisibleItemPosition()
        // Load the next page once the last few items come into view.
        if (totalItemCount <= (lastVisibleItem + 4)) {
            cropPicker.viewModel.loadPhotos(cropPicker.context, cropPicker.timestamp, false)
        }
    }
}
