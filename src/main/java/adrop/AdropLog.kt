/*
 * Global silence flag; it is volatile so a change reaches loggers on every thread.
 */
package adrop

/** The SDK's log switch: when silent, the "Adrop::" loggers write nothing. */
object AdropLog {
    @JvmStatic
    @Volatile
    var isSilent = false
}
