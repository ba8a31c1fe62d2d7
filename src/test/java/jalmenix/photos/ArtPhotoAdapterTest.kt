package jalmenix.photos

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ArtPhotoAdapterTest {
    private val clicks = ArrayList<Any>()
    private val listener = object : JalmeNixDialog {
        override fun onAlbumClick(photo: ArtPhoto) { clicks.add(photo) }
        override fun onUploadTapped() { clicks.add("upload") }
    }

    private fun photo(id: Long, time: Long = id) = ArtPhoto(id, time, "content://media/external/images/media/$id")

    private fun settle(adapter: ArtPhotoAdapter, expected: List<ArtPhoto>) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (adapter.differ.items == expected) return
            Thread.sleep(5)
        }
        assertEquals(expected, adapter.differ.items)
    }

    @Test
    fun showsPhotosThenNumberedEmptyCellsAndPassesClicks() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = ArtPhotoAdapter(listener).apply { capped = true }
        val rv = RecyclerView(activity).apply { layoutManager = GridLayoutManager(activity, 3); this.adapter = adapter }
        val photos = listOf(photo(3), photo(2), photo(1))
        // Only the latest submission is committed.
        adapter.submitList(listOf(photo(9)))
        adapter.submitList(photos)
        settle(adapter, photos)
        activity.setContentView(rv)
        rv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 300, 600)

        assertEquals(999, adapter.itemCount)
        val holders = (0 until rv.childCount).map { rv.getChildViewHolder(rv.getChildAt(it)) }
        assertTrue(holders.take(3).all { it is ArtPhotoViewHolder })
        assertEquals("4", (holders[3] as EmptyCellViewHolder).numberLabel.text)
        assertEquals("5", (holders[4] as EmptyCellViewHolder).numberLabel.text)

        holders[1].itemView.performClick()
        holders[4].itemView.performClick()
        assertEquals(listOf(photos[1], "upload"), clicks)

        adapter.capped = false
        assertEquals(3, adapter.itemCount)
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
        events.clear()
        // Photo 2 got a new time: same item, new contents; photo 3 is new at the top.
        val second = listOf(photo(3), photo(2, 20), photo(1))
        adapter.submitList(second)
        settle(adapter, second)
        assertEquals(listOf("change 0 1", "insert 0 1"), events)
    }
}
