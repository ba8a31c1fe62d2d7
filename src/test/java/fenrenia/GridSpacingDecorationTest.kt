/*
 * Lays out a six-item, three-column grid in a 300 by 600 RecyclerView and asks the spacing
 * decoration for each child's offsets. Items 0 to 2 form the first row and 3 to 5 the second, so
 * the checks cover column position and first-row handling.
 */
package fenrenia

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GridSpacingDecorationTest {
    @Test
    fun everyCellGetsTheSameInsetsAndTheFirstRowTheBannerSpace() {
        val context = RuntimeEnvironment.getApplication()
        val rv = RecyclerView(context).apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                // Six items with a minimum height of 50 px fill two rows of three.
                override fun getItemCount() = 6
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(View(parent.context).apply { minimumHeight = 50 }) {}
            }
            // Measuring and laying out is needed so the adapter's views exist as children that
            // getChildAt can return.
            measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
            layout(0, 0, 300, 600)
        }
        val decoration = GridSpacingDecoration(9f, 3, 40)
        val offsets = (0 until 6).map { i ->
            Rect().also { decoration.getItemOffsets(it, rv.getChildAt(i), rv, RecyclerView.State()) }
        }
        // 9 px of spacing split over 3 columns: leading insets 9, 6, 3; each cell 12 px in all.
        assertEquals(listOf(9, 6, 3, 9, 6, 3), offsets.map { it.left })
        assertEquals(List(6) { 12 }, offsets.map { it.left + it.right })
        // Every row gets a top inset of 6, and the first row adds the 40 passed as the third
        // argument, giving 46.
        assertEquals(listOf(46, 46, 46, 6, 6, 6), offsets.map { it.top })
        assertEquals(List(6) { 6 }, offsets.map { it.bottom })
    }
}
