// Stand-in for a library internal (kotlinx.serialization) that only a library branch of app/dispatch/SwitchTask uses.
package serialization

class EnumSerializer(@JvmField val values: Array<out Enum<*>>)
