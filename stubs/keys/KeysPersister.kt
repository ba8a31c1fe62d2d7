// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package keys

import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import userdata.KeysMap

class KeysPersister(@JvmField val writerBinding: Any, @JvmField val isInternal: Boolean) {
    @JvmField val pendingTask: Any = AtomicReference<Any?>()
    @JvmField val keysRef: Any = AtomicMarkableReference(KeysMap(), false)
}
