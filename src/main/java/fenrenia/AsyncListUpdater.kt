package fenrenia

import androidx.recyclerview.widget.q0_2
import ej.f0_2
import ej.k_2
import ej.o0_2
import listdiff.SubmitListTask

/**
 * Processes list submissions for [adapter] on its own coroutine scope.
 * Each submission increments [version] and is handed to the launched task.
 */
class AsyncListUpdater(
    val adapter: q0_2,
    val updateFunction: (Any?, Any?) -> Any?
) {

    /**
     * Volatile so the launched task sees increments made from the submitting thread.
     */
    @Volatile
    var version = 0

    val scope = f0_2.a(o0_2.a.plus(f0_2.d()))

    var items: List<Any> = emptyList()

    /**
     * Submits [newItems] for processing under a new version.
     */
    fun submitList(newItems: List<Any>, loader: k_2) {
        // The new version is captured before launching so the task can compare it with version and
        // drop results of superseded submissions.
        version++
        val runGeneration = version

        f0_2.t(scope, null, SubmitListTask(this, newItems, runGeneration, loader, null), 3)
    }

}
