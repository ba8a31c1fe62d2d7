/*
 * An Observer for photo lists whose target and handling depend on action. With 0 it updates
 * AlbumsFragment: during a refresh or import it resets the grid spacing, then submits the list
 * through SwitchTask, and after a refresh it scrolls to the top. Any other action submits the list
 * to the PhotoActivity adapter.
 */
package app.albums

import androidx.lifecycle.Observer

import app.dispatch.SwitchTask
import app.ui.TaskRunnable
import com.zenrenia.timestamp.view.main.PhotoActivity
import jalmenix.photos.ArtPhoto

class ListObserver(val target: Any, val action: Int) :
    Observer<Any?> {
    override fun onChanged(list: Any?) {
        when (action) {
            0 -> {
                val fragment = target as AlbumsFragment
                @Suppress("UNCHECKED_CAST")
                val albums = list as List<ArtPhoto>?
                if (fragment.isRefreshing || fragment.awaitingImport) {
                    // DelayedTask 1 re-adds spacing only when no decoration is present, so
                    // removing it here lets the spacing be rebuilt 100 ms later.
                    fragment.recyclerView.removeItemDecoration(fragment.itemDecoration)
                    fragment.recyclerView.postDelayed(
                        DelayedTask(fragment, 1), 100
                    )
                    fragment.awaitingImport = false
                }

                val runnable = SwitchTask(10, fragment, albums)
                // During a layout pass the update is posted to run afterwards instead of running
                // at once.
                if (!fragment.recyclerView.isComputingLayout) {
                    runnable.invoke()
                } else {
                    fragment.recyclerView.post(TaskRunnable(runnable, 4))
                }

                // The flag is cleared after a single emission, and the scroll to top runs one
                // second later.
                if (fragment.isRefreshing) {
                    fragment.isRefreshing = false
                    fragment.recyclerView.postDelayed(DelayedTask(fragment, 2), 1000)
                }

            }

            else -> {
                val activity = target as PhotoActivity
                @Suppress("UNCHECKED_CAST")
                val items = list as List<ArtPhoto>
                activity.adapter.differ.submitList(items, null)
            }
        }
    }
}
