/*
 * Holds a resumed result with an optional cancel handler, cancellation callback, idempotentResume
 * marker and cancellation cause. Because it is a data class, equality and copy cover all five
 * fields.
 */
package app.coroutine

import kotlin.coroutines.CoroutineContext

data class CompletedContinuation(
    @JvmField val result: Any?,
    @JvmField val cancelHandler: CancelHandler? = null,
    @JvmField val onCancellation: ((cause: Throwable, value: Any?, context: CoroutineContext) -> Unit)? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
)
