package app.albums

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

// 광고 컨테이너를 RecyclerView 스크롤과 같은 방향으로 이동
class AdScrollListener(
    val fragment: AlbumsFragment,
    val layoutManager: GridLayoutManager
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // 무한스크롤
        val albumListSize = fragment.albumAdapter.differ.items.size
        // Adding spanCount triggers loading about one row before the true end; e.g. 3 columns,
        // last visible 27, size 30 loads more.
        val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition() + fragment.spanCount

        if (albumListSize <= lastVisibleItem) {
            // This can fire on every scroll event near the end, so repeated calls to loadMore are
            // possible.
            fragment.albumViewModel.loadPhotosFrom(fragment.context, fragment.albumKey, false)
        }

        // 스크롤 상태에 따라 광고 가시성(visibility) 조절
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        // 첫 번째 아이템이 화면에 나타나지 않으면 (즉, 스크롤이 된 상태)
        if (firstVisibleItem == 0) {
            // 맨 위에 도달했을 때 광고는 다시 보이도록 설정
            fragment.adContainer.visibility = View.VISIBLE
        } else {
            fragment.adContainer.visibility = View.GONE
        }

        // RecyclerView 스크롤 방향과 같게 이동
        val offset = (-recyclerView.computeVerticalScrollOffset()).coerceAtMost(0)
        fragment.adContainer.translationY = offset.toFloat()
    }
}
