package app.coroutine

import kotlin.coroutines.CoroutineContext

/**
 * rootKey is never itself a CombinedKey, however deeply keys are nested.
 */
class CombinedKey(
    baseKey: CoroutineContext.Key<*>,
    @JvmField val keyTransform: (CoroutineContext.Element) -> CoroutineContext.Element?
) : CoroutineContext.Key<CoroutineContext.Element> {

    // A key built on another combined key shares that key's root.
    @JvmField
    val rootKey: CoroutineContext.Key<*> = when (baseKey) {
        is CombinedKey -> baseKey.rootKey
        else -> baseKey
    }
}
