/*
 * Converts the object holding a single required "message" string to and from InvokeMessage.
 */
package app.ads.adapter

import torrevik.InvokeMessage
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object MessageAdapter : Adapter<InvokeMessage> {
    private val fieldNames = listOf("message")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): InvokeMessage {
        var message: String? = null
        // Loops while the next listed name is "message", keeping the last value read.
        while (reader.selectName(fieldNames) == 0) {
           message = StringAdapter.fromJson(reader, customScalarAdapters) as String?
        }
        // If the key never appeared, message is still null and the !! throws, so an object without
        // a message cannot produce an InvokeMessage.
        return InvokeMessage(message!!)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: InvokeMessage
    ) {
        writer.name("message")
        StringAdapter.toJson(writer, customScalarAdapters, value.message)
    }
}
