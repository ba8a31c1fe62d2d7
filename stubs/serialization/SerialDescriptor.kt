// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package serialization

interface SerialDescriptor {
    val isNullable: Boolean get() = false
}
