package app.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch4.MultiTypeAdapter
import com.zenrenia.timestamp.library.carousel.CarouselRecyclerView
import com.zenrenia.timestamp.view.main.PhotoActivity

class CarouselScrollListener(
    val carousel: CarouselRecyclerView
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Item alpha and scale are refreshed on the next frame after each scroll.
        carousel.post(TaskRunnable(carousel, 0))
        with(carousel) {
            (layoutManager as? LinearLayoutManager)?.let {
                val totalItemCount = it.itemCount
                val lastVisibleItem = it.findLastVisibleItemPosition()

                // More photos load once the last visible item is within carouselThreshold of the
                // end, e.g. 20 items, threshold 3, last visible 17.
                if (totalItemCount <= (lastVisibleItem + carouselThreshold)) {
                    carouselListener?.apply {
                        // The listener must be a MultiTypeAdapter wrapping a PhotoActivity, or the
                        // cast throws.
                        val activity = (this as MultiTypeAdapter).wrapped as PhotoActivity
                        activity.viewModel.loadPhotos(activity, activity.albumId, false)
                    }
                }
            }
        }
    }
}
