// Stand-in for a library internal (a performance library's logger) that only a library helper of AppUtils calls.
package perf

class LogProvider {
    fun error(message: String) {}

    companion object {
        @JvmStatic fun get(): LogProvider = LogProvider()
    }
}
