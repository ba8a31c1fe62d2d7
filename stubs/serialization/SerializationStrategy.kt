// Stand-in for a library internal (a serializer) that only a library helper of AppUtils calls.
package serialization

interface SerializationStrategy<T> {
    val descriptor: SerialDescriptor
}
