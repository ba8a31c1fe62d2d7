package app.adrop

/** Posts [task] on the executor's handler after [delayMs]. */
internal class DelayedTask(
    private val executor: MainThreadExecutor,
    private val task: Runnable,
    private val delayMs: Long,
) : () -> Unit {
    override fun invoke() {
        // Only schedules; the task runs later on the handler's thread.
        executor.handler.postDelayed(task, delayMs)
    }
}
