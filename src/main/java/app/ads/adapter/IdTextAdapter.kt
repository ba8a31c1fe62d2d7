/*
 * Converts one entry of an ad's "extra" list between JSON and Extra. Both fields are optional
 * strings, so missing keys leave them null.
 */
package app.ads.adapter

import torrevik.Extra
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object IdTextAdapter : Adapter<Extra> {
    /**
     * The JSON keys "id" and "text" correspond to the Extra properties extraId and extraText, as
     * toJson shows.
     */
    private val fieldNames = listOf("id", "text")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): Extra {
        var id: String? = null
        var text: String? = null
        // A repeated key overwrites the earlier value. The object is built the first time
        // selectName returns an index other than 0 or 1.
        while (true) {
            when (reader.selectName(fieldNames)) {
                0 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters) as String?
                1 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters) as String?
                else -> return Extra(id, text)
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Extra
    ) {
        writer.name("id")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.extraId)
        writer.name("text")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.extraText)
    }
}
