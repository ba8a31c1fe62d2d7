/*
 * Wraps one Runnable with an action on the MainThreadExecutor's handler, so the same task can be
 * cancelled, run on the handler thread, or posted.
 */
package app.adrop

/**
 * kind 0: 콜백 제거, 1: 핸들러 스레드에서 바로 실행하거나 넘김, 그 외: post
 */
internal class DeferredRunnable(
    private val handlerHolder: MainThreadExecutor,
    private val task: Runnable,
    private val kind: Int
): () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> handlerHolder.handler.removeCallbacks(task)
            1 -> {
                // Off that thread it rewraps itself as kind 2.
                if (handlerHolder.handler.looper.isCurrentThread) task.run() else handlerHolder.runSafely(DeferredRunnable(handlerHolder,task,2))
            }
            else -> handlerHolder.handler.post(task)
        }
        return Unit
    }
}
