/*
 * A Runnable that AlbumsFragment work posts for later, running one of three steps chosen by
 * action: 0 shows the interest sheet, 1 re-adds grid spacing, and any other value scrolls the list
 * to the top.
 */
package app.albums

import androidx.core.os.bundleOf
import fenrenia.GridSpacingDecoration
import fenrenia.dpToPx

class DelayedTask(val fragment: AlbumsFragment, val action: Int) :
    Runnable {
    override fun run() {
        when (action) {
            0 -> {
                // Showing a dialog fragment after its host's state is saved throws, so the sheet
                // is skipped when the fragment is detached or its state is already saved.
                if (fragment.isAdded && !fragment.isStateSaved) {
                    val sheet = InterestSelectionSheet()
                    // A null current_interests makes the sheet's getString return null, so it
                    // falls back to the interests stored in preferences.
                    sheet.setArguments(
                        bundleOf(
                            "current_interests" to null
                        )
                    )

                    sheet.show(
                        fragment.getParentFragmentManager(),
                        "InterestSelectionBottomSheet"
                    )
                }
            }

            1 -> {
                // The count check keeps the spacing decoration from being added twice, and it
                // pairs with ListObserver, which removes the decoration before posting this step.
                if (fragment.recyclerView.itemDecorationCount == 0) {
                    fragment.itemDecoration =
                        GridSpacingDecoration(
                            0.5f.dpToPx(),
                            fragment.spanCount,
                            fragment.adContainer.height
                        )
                    fragment.recyclerView.addItemDecoration(fragment.itemDecoration)
                    // Forces a new layout pass so the fresh item offsets take effect.
                    fragment.recyclerView.requestLayout()
                }
            }

            else -> {
                fragment.scrollToTop()

            }
        }
    }
}
