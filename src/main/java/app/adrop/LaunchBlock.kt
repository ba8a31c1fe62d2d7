/*
 * Adapts a plain suspend block to the scoped form the launch expects; the scope and the completion
 * are not passed on to the block.
 */
package app.adrop

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine body BackgroundExecutor launches: it runs [block] in the launched coroutine.
 */
class LaunchBlock(
    private val block: suspend () -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        block()
    }
}
