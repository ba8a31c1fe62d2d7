/*
 * Runs one submission of AsyncListUpdater as a suspend function. The generation taken at submit
 * time is compared with updater.version after the diff, so a stale result is dropped.
 */
package fenrenia

import androidx.recyclerview.widget.DiffUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The task [AsyncListUpdater.submitList] launches: diffs the current items against [newItems] off
 * the main thread, then, back on the updater's scope, commits the list and dispatches the changes
 * to the adapter unless a newer list was submitted meanwhile.
 */
class SubmitListTask(
    val updater: AsyncListUpdater,
    val newItems: List<Any>,
    val generation: Int,
    val commitCallback: Runnable?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Read before the thread switch, so the diff is against the list as it was when this task
        // started.
        val oldItems = updater.items
        val diff = withContext(Dispatchers.Default) {
            DiffUtil.calculateDiff(updater.updateFunction(oldItems, newItems) as DiffUtil.Callback)
        }
        // A newer submission supersedes this one; its own task commits.
        if (generation != updater.version) return
        // Items are swapped before updates are dispatched, so adapter callbacks already read the
        // new list.
        updater.items = newItems
        diff.dispatchUpdatesTo(updater.adapter)
        commitCallback?.run()
    }
}
