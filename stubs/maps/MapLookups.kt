// Stand-in for a library internal (kotlinx.serialization) that only a library branch of app/dispatch/SwitchTask uses.
package maps

object MapLookups {
    @JvmStatic
    fun getValue(key: Any?, map: Map<*, *>): Any? = map[key]
}
