/*
 * Checks how ArtPhotoAdapter reports list updates. It submits two lists, waits for each to be
 * applied, and records the observer calls in order. Photos are expected to be matched by id and
 * compared by contents. So a photo whose time changes yields a change event rather than a removal
 * and an insertion.
 */
package jalmenix.photos

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ArtPhotoAdapterTest {
    private val listener = object : JalmeNixDialog {
        override fun onAlbumClick(photo: ArtPhoto) {}
        override fun onUploadTapped() {}
    }

    private fun photo(id: Long, time: Long = id) = ArtPhoto(id, time, "content://media/external/images/media/$id")

    /**
     * Polls up to 500 rounds of idling the main looper and sleeping 5 ms, about 2.5 s, so a result
     * prepared on another thread can be posted and applied. The final assert then fails with both
     * lists shown.
     */
    private fun settle(adapter: ArtPhotoAdapter, expected: List<ArtPhoto>) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (adapter.differ.items == expected) return
            Thread.sleep(5)
        }
        assertEquals(expected, adapter.differ.items)
    }

    @Test
    fun samePhotoIdIsAChangeNotAMove() {
        val adapter = ArtPhotoAdapter(listener)
        val events = ArrayList<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(start: Int, count: Int) { events.add("insert $start $count") }
            override fun onItemRangeRemoved(start: Int, count: Int) { events.add("remove $start $count") }
            override fun onItemRangeChanged(start: Int, count: Int, payload: Any?) { events.add("change $start $count") }
        })
        val first = listOf(photo(2), photo(1))
        adapter.submitList(first)
        settle(adapter, first)
        // Events from filling the first list are dropped, so only the second update is checked.
        events.clear()
        // Photo 2 got a new time: same item, new contents; photo 3 is new at the top.
        val second = listOf(photo(3), photo(2, 20), photo(1))
        adapter.submitList(second)
        settle(adapter, second)
        // The change is reported at photo 2's old index 0, before the insert of photo 3 at 0 moves
        // it to 1.
        assertEquals(listOf("change 0 1", "insert 0 1"), events)
    }
}
