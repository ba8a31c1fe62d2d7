// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package serialimpl

import descriptors.Descriptor

object DescriptorHelpers {
    fun compute(descriptor: Descriptor, parameters: Array<Descriptor>): Int = 31 * descriptor.hashCode() + parameters.contentHashCode()
}

class SingletonSerializer
