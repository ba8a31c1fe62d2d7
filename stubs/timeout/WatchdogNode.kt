// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package timeout

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

open class WatchdogNode {
    @JvmField var timeoutAt: Long = 0
    @JvmField var next: WatchdogNode? = null
    @JvmField var state: Int = 0
    open fun deadlineNanoTime(): Long = 0

    companion object {
        @JvmField val lock = ReentrantLock()
        @JvmField val condition = lock.newCondition()
        @JvmField var head: WatchdogNode? = null
        const val IDLE_TIMEOUT_MILLIS = 60_000L
        @JvmField val IDLE_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS)
    }
}
