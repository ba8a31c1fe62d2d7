/*
 * Wraps AdSdk's task runner; only launchSync remembers its job.
 */
package coroutine

import app.adrop.AdSdk
import kotlinx.coroutines.Job

/**
 * Starts the SDK's user-data jobs on its task runner; launchSync cancels the sync still running
 * before it starts a new one.
 */
class CoroutineLauncher(val kind: Int) {

    private var syncJob: Job? = null

    fun launch(block: suspend () -> Any?): Job = AdSdk.instance.taskRunner.launch(block)

    /**
     * Synchronized so that concurrent calls each cancel the previous job and the last job started
     * stays tracked.
     */
    @Synchronized
    fun launchSync(block: suspend () -> Any?): Job {
        syncJob?.cancel()
        return launch(block).also { syncJob = it }
    }
}
