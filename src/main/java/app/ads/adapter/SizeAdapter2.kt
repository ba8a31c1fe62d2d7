package app.ads.adapter

import torrevik.CreativeSize
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads and writes a CreativeSize as a JSON object with keys "w" and "h", both nullable doubles.
 */
object SizeAdapter2 : Adapter<CreativeSize> {
    val FIELD_NAMES = listOf("w", "h")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): CreativeSize {
        var w: Double? = null
        var h: Double? = null
        // selectName returns the matched index in FIELD_NAMES, so each branch number must keep
        // matching the list order. Any other result ends the loop.
        while (true) when (reader.selectName(FIELD_NAMES)) {
            0 -> w =
                NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
            1 -> h =
                NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
            else -> break
        }

        // A key that never appears leaves its field null, so {} yields CreativeSize(null, null).
        return CreativeSize(width = w, height = h)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: CreativeSize,
    ) {
        writer.name("w")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.width)

        writer.name("h")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.height)
    }
}
