package carousel

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CarouselSnapHelperTest {

    @Test
    fun settlesOnTheNearestItemAtTheCentreAndReportsIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rv = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = 10
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(100, 100) }) {}
            }
        }
        val snapped = ArrayList<Int>()
        CarouselSnapHelper().apply { listener = SnapListener { snapped.add(it) } }.attachToRecyclerView(rv)
        activity.setContentView(rv, ViewGroup.LayoutParams(300, 100))
        shadowOf(Looper.getMainLooper()).idle()

        // 230 px in: item 3 (300..400) is the one nearest the centre (380).
        rv.smoothScrollBy(230, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertEquals(listOf(3), snapped)
        val centred = rv.findViewHolderForAdapterPosition(3)!!.itemView
        assertEquals(rv.width / 2, (centred.left + centred.right) / 2)
    }
}
