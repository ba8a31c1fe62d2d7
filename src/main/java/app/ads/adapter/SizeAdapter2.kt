package app.ads.adapter

import torrevik.Size
import api.json.JsonReader
import api.json.JsonWriter
import api.query.CustomScalarAdapters
import api.query.ScalarAdapter
import api.query.ScalarAdapters

/**
 * Reads and writes a Size as a JSON object with keys "w" and "h", both nullable doubles.
 */
object SizeAdapter2 : ScalarAdapter<Size> {
    val FIELD_NAMES = listOf("w", "h")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): Size {
        var w: Double? = null
        var h: Double? = null
        // selectName returns the matched index in FIELD_NAMES, so each branch number must keep
        // matching the list order. Any other result ends the loop.
        while (true) when (reader.selectName(FIELD_NAMES)) {
            0 -> w =
                ScalarAdapters.nullableDoubleAdapter.fromJson(reader, customScalarAdapters)
            1 -> h =
                ScalarAdapters.nullableDoubleAdapter.fromJson(reader, customScalarAdapters)
            else -> break
        }

        // A key that never appears leaves its field null, so {} yields Size(w = null, h = null).
        return Size(w = w, h = h)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Size,
    ) {
        writer.name("w")
        ScalarAdapters.nullableDoubleAdapter.toJson(writer, customScalarAdapters, value.w)

        writer.name("h")
        ScalarAdapters.nullableDoubleAdapter.toJson(writer, customScalarAdapters, value.h)
    }
}
