package app.ads.adapter

import torrevik.InvokeMessage
import api.query.a_2
import api.query.c_2
import api.query.f_2
import w5.d_2
import w5.e_2

/**
 * The message string is required: if the object has no "message" field, building the result
 * throws.
 */
object MessageAdapter : a_2<InvokeMessage> {
    private val fieldNames = listOf("message")
    override fun t(
        reader: d_2,
        customScalarAdapters: f_2
    ): InvokeMessage {
        var message: String? = null
        while (reader.H(fieldNames) == 0) {
           message = c_2.a.t(reader, customScalarAdapters) as String?
        }
        return InvokeMessage(message!!)
    }

    override fun w(
        writer: e_2,
        customScalarAdapters: f_2,
        value: InvokeMessage
    ) {
        writer.v("message")
        c_2.a.w(writer, customScalarAdapters, value.message)
    }
}
