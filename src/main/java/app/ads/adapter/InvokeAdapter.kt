/*
 * Reads and writes the data object whose one field is "invoke", handing the nested message object
 * to MessageAdapter.
 */
package app.ads.adapter

import torrevik.InvokeData
import torrevik.InvokeMessage
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object InvokeAdapter : Adapter<InvokeData> {
    private val fieldNames = listOf("invoke")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): InvokeData {
        var invoke: InvokeMessage? = null
        // Reading continues only while selectName returns 0, so the loop stops at the first other
        // result. An absent key leaves invoke null rather than failing.
        while (reader.selectName(fieldNames) == 0) {
         invoke = MessageAdapter.obj().nullable().fromJson(reader, customScalarAdapters) as InvokeMessage?
        }
        return InvokeData(invoke)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: InvokeData
    ) {
        writer.name("invoke")
        MessageAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.invoke)
    }
}
