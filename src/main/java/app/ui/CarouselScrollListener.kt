package app.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrenia.timestamp.library.carousel.CarouselRecyclerView
import com.zenrenia.timestamp.view.main.PhotoActivity
import viewer.PhotoCarouselListener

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
                        // The listener must be a PhotoCarouselListener holding a PhotoActivity, or
                        // the cast throws. The viewer shows the app's own album, as the albums tab
                        // does, so the next page comes from that folder.
                        val activity = (this as PhotoCarouselListener).host as PhotoActivity
                        activity.viewModel.loadPhotosFrom(activity, null, false)
                    }
                }
            }
        }
    }
}
