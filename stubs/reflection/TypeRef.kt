// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package reflection

class TypeRef(val type: Any?) {
    fun resolve(): Any? = type
}
