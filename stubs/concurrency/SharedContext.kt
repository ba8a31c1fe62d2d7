// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package concurrency

class SharedContext {
    companion object {
        @JvmField
        val instance = SharedContext()
    }
}
