// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package concurrent

import java.util.concurrent.ThreadFactory

class NamedThreadFactory(@JvmField val name: String) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread = Thread(runnable, name)
}
