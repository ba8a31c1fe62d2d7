// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package encoding

import android.util.JsonWriter
import java.io.Writer

class JsonEncoderContext(
    writer: Writer,
    val objectEncoders: Map<Class<*>, Any>,
    val valueEncoders: Map<Class<*>, Any>,
    val fallbackEncoder: Any?,
    val ignoreNullValues: Boolean,
) {
    @JvmField
    val jsonWriter = JsonWriter(writer)

    fun encode(value: Any?): JsonEncoderContext = this

    fun close() {}
}
