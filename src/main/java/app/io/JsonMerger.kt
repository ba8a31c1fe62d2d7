/*
 * Holds an insertion-ordered map, a key set and two flags, and offers a static merge that copies
 * source entries into a destination, descending into maps nested on both sides instead of
 * replacing them.
 */
package app.io

class JsonMerger {

    val map = LinkedHashMap<String, Any?>()
    val mapView = map
    val keys = LinkedHashSet<Any?>()
    val keysView = keys
    var dirty = false
    var enabled = true

    companion object {
        // Copies every entry of src into dst; objects present on both sides are merged recursively.
        @JvmStatic
        fun mergeInto(dst: MutableMap<String, Any?>, src: Map<String, Any?>) {
            src.forEach { (key, value) ->
                if (dst.containsKey(key) && dst[key] is MutableMap<*, *>) {
                    @Suppress("UNCHECKED_CAST")
                    val dstValue = dst[key] as MutableMap<String, Any?>
                    @Suppress("UNCHECKED_CAST")
                    val srcValue = value as? Map<String, Any?>
                        ?: error("'$key' is an object in destination but not in map")
                    mergeInto(dstValue, srcValue)
                } else {
                    dst[key] = value
                }
            }
        }
    }
}
