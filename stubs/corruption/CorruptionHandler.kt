// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package corruption

import androidx.datastore.core.CorruptionException

interface CorruptionHandler<T> {
    fun handleCorruption(e: CorruptionException): T
}
