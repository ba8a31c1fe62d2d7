package app.albums

import fenrenia.GridSpacingDecoration

import fk.d_2
import fi.h_2

class DelayedTask(val fragment: AlbumsFragment, val action: Int) :
    Runnable {
    override fun run() {
        when (action) {
            0 -> {
                // Showing the sheet after state is saved would throw, so the sheet is skipped if
                // the fragment is detached or its state already saved.
                if (fragment.isAdded && !fragment.isStateSaved) {
                    val sheet = InterestSelectionSheet()
                    sheet.setArguments(
                        d_2.a(
                            h_2(
                                "current_interests",
                                null
                            )
                        )
                    )

                    sheet.show(
                        fragment.getParentFragmentManager(),
                        "InterestSelectionBottomSheet"
                    )
                }
            }

            1 -> {
                // Adding only when none is present avoids stacking duplicate spacing if this runs
                // more than once.
                if (fragment.recyclerView.itemDecorationCount == 0) {
                    fragment.itemDecoration =
                        GridSpacingDecoration(
                            android.support.v4.media.session.b_2.j(0.5f),
                            fragment.spanCount,
                            fragment.adContainer.height
                        )
                    fragment.recyclerView.addItemDecoration(fragment.itemDecoration)
                    fragment.recyclerView.requestLayout()
                }
            }

            else -> {
                fragment.scrollToTop()

            }
        }
    }
}
