// Stand-in for a library internal (kotlinx.serialization) that only a library branch of app/dispatch/SwitchTask uses.
package serialization

class EnumDescriptor(val name: String, val size: Int) {
    fun addElement(name: String, optional: Boolean) {}
}
