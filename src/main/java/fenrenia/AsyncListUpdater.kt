package fenrenia

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Processes list submissions for [adapter] on its own coroutine scope.
 * Each submission increments [version] and is handed to the launched task.
 */
class AsyncListUpdater(
    val adapter: RecyclerView.Adapter<*>,
    val updateFunction: (Any?, Any?) -> Any?
) {

    /**
     * Volatile so the launched task sees increments made from the submitting thread.
     */
    @Volatile
    var version = 0

    val scope = CoroutineScope(Dispatchers.Main.plus(SupervisorJob()))

    var items: List<Any> = emptyList()

    /**
     * Submits [newItems] for processing under a new version.
     */
    fun submitList(newItems: List<Any>, loader: Runnable?) {
        // The new version is captured before launching so the task can compare it with version and
        // drop results of superseded submissions.
        version++
        val runGeneration = version

        scope.launch(block = SubmitListTask(this, newItems, runGeneration, loader))
    }

}
