package fenrenia

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import jalmenix.photos.ArtPhoto
import org.junit.Assert.assertEquals
import org.junit.Test

class ListDiffCallbackTest {
    private fun events(callback: ListDiffCallback): List<String> {
        val events = ArrayList<String>()
        DiffUtil.calculateDiff(callback).dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) { events.add("insert $position") }
            override fun onRemoved(position: Int, count: Int) { events.add("remove $position") }
            override fun onMoved(fromPosition: Int, toPosition: Int) { events.add("move") }
            override fun onChanged(position: Int, count: Int, payload: Any?) { events.add("change $position") }
        })
        return events
    }

    @Test
    fun photosMatchByIdInModeZeroAndByEqualityInModeOne() {
        val old = listOf<Any>(ArtPhoto(1, 10, "a"), ArtPhoto(2, 20, "b"))
        val new = listOf<Any>(ArtPhoto(1, 11, "a"), ArtPhoto(2, 20, "b"))
        assertEquals(listOf("change 0"), events(ListDiffCallback(old, new)))
        val byEquality = ListDiffCallback().apply { oldItems = old; newItems = new }
        assertEquals(listOf("remove 0", "insert 0"), events(byEquality))
        assertEquals(new[1], byEquality.getNewItem(1))
    }
}
