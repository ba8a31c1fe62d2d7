/*
 * One-method callback: each log line arrives as a single string.
 */
package adrop

/** Receives a message to log. */
interface LogListener {
    fun onMessage(message: String)
}
