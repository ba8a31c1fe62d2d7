// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package runnables

class PairActionRunnable(val kind: Int, val first: Any?, val second: Any?) : Runnable {
    override fun run() {}
}
