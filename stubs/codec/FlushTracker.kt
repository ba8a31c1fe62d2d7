// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package codec

class FlushTracker {
    @JvmField val lock = Any()
    @JvmField var released = false
    @JvmField var pendingCount = 0
    @JvmField var pendingError: Exception? = null

    fun completeFlush() {}
}
