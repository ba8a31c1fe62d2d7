// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package descriptors

interface Descriptor

class BuiltDescriptor(val name: String, val kind: Any, val parameters: Array<Descriptor>) : Descriptor

class ClassBoundDescriptor(val original: Descriptor, val context: Any?) : Descriptor

enum class ObjectKinds { OBJECT }

enum class PolymorphicKinds { DEFAULT }
