package app.ads.adapter

import torrevik.InvokeData
import torrevik.InvokeMessage
import api.query.a_2
import api.query.c_2
import api.query.f_2
import w5.d_2
import w5.e_2

/**
 * Wraps the nullable "invoke" message; reading stops at the first index other than 0.
 */
object InvokeAdapter : a_2<InvokeData> {
    private val fieldNames = listOf("invoke")
    override fun t(
        reader: d_2,
        customScalarAdapters: f_2
    ): InvokeData {
        var invoke: InvokeMessage? = null
        while (reader.H(fieldNames) == 0) {
         invoke = c_2.a(
             c_2.b(
                    MessageAdapter
                )
            ).t(reader, customScalarAdapters) as InvokeMessage?
        }
        return InvokeData(invoke)
    }

    override fun w(
        writer: e_2,
        customScalarAdapters: f_2,
        value: InvokeData
    ) {
        writer.v("invoke")
        c_2.a(
            c_2.b(
                MessageAdapter
            )
        ).w(writer, customScalarAdapters, value.invoke)
    }
}
