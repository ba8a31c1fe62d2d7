/*
 * Contract for cancellable work; finish accepts any result, including null.
 */
package adrop

/** A task that can be cancelled and finished while it is still pending. */
interface PendingTask {
    fun isPending(): Boolean

    fun cancel()

    fun finish(result: Any?)
}
