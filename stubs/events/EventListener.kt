// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package events

interface EventListener {
    fun onProgress(i: Int, f: Float)
    fun onSelected(i: Int)
}
