// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package ads.core

class Future(@JvmField val owner: Owner, @JvmField val lock: Any) {
    class Owner(@JvmField val host: Any?)

    class Logger {
        fun log(level: Int, vararg parts: Any?) {}
    }

    companion object {
        @JvmField val logger = Logger()

        @JvmStatic
        fun finish(future: Future, job: PendingJob) {}
    }
}
