/*
 * Converts a creative's dimensions between the JSON keys "w" and "h" and the CreativeSize
 * properties width and height. Both are optional doubles, so {"w":320} yields CreativeSize(320.0,
 * null).
 */
package app.ads.adapter

import torrevik.CreativeSize
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object SizeAdapter : Adapter<CreativeSize> {
    private val fieldNames = listOf("w", "h")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): CreativeSize {
        var w: Double? = null
        var h: Double? = null
        // The loop returns the size as soon as selectName gives anything other than 0 or 1. A
        // repeated key keeps its last value.
        while (true) {
            when (reader.selectName(fieldNames)) {
                0 -> w = NullableDoubleAdapter.fromJson(reader, customScalarAdapters) as Double?
                1 -> h = NullableDoubleAdapter.fromJson(reader, customScalarAdapters) as Double?
                else -> return CreativeSize(w, h)
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: CreativeSize
    ) {
        // Both keys are always written, with JSON null where a dimension is missing.
        writer.name("w")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.width)
        writer.name("h")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.height)
    }
}
