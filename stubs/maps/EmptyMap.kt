// Stand-in for a library internal (kotlinx.serialization) that only a library branch of app/dispatch/SwitchTask uses.
package maps

object EmptyMap {
    @JvmField
    val INSTANCE: Map<String, Int> = emptyMap()
}
