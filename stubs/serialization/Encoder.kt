// Stand-in for a library internal (a serialization encoder) that only a library helper of AppUtils calls.
package serialization

interface Encoder {
    fun encodeNull()
    fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T)
}
