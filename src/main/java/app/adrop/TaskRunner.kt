/*
 * One shared coroutine scope on the IO dispatcher. Every submit method returns the launched Job,
 * so callers may cancel or join it.
 */
package app.adrop

import app.dispatch4.MultiTypeAdapter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Runs the SDK's network and storage jobs off the main thread; a failing job is logged and does
 * not cancel the others.
 */
class TaskRunner {

    val logger = MultiTypeAdapter(TaskRunner::class.java, 13)

    private val failures = CoroutineExceptionHandler { _, e -> logger.log("TaskRunner exception, $e") }

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings, and the handler logs the
     * uncaught exception.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + failures)

    /**
     * submit and submitToQueue both delegate here, so all three behave identically: each job runs
     * concurrently, with no queueing or ordering.
     */
    fun launch(block: suspend () -> Any?): Job = scope.launch { block() }

    /** A job that the caller does not wait on, such as a config refresh. */
    fun submit(block: suspend () -> Any?): Job = launch(block)

    fun submitToQueue(block: suspend () -> Any?): Job = launch(block)

    /**
     * The Runnable runs inside a coroutine, so its exceptions reach the same logging handler.
     */
    fun execute(task: Runnable): Job = scope.launch { task.run() }
}
