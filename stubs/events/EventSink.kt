// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package events

interface EventSink {
    fun onEvent(code: Int, payload: Any?)
}
