// Stand-in for a library internal (kotlinx.serialization) that only a library branch of app/dispatch/SwitchTask uses.
package jsonsupport

import ad.size.ElementDescriptor
import json.JsonFormat

object DescriptorChecks {
    @JvmStatic
    fun verify(descriptor: ElementDescriptor, format: JsonFormat) {}
}
