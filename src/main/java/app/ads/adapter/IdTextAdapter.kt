package app.ads.adapter

import torrevik.Extra
import api.query.a_2
import api.query.c_2
import api.query.f_2
import w5.d_2
import w5.e_2

/**
 * Both id and text are optional; unknown fields end reading and return what was collected.
 */
object IdTextAdapter : a_2<Extra> {
    private val fieldNames = listOf("id", "text")
    override fun t(
        reader: d_2,
        customScalarAdapters: f_2
    ): Extra {
        var id: String? = null
        var text: String? = null
        while (true) {
            when (reader.H(fieldNames)) {
                0 -> id = c_2.d.t(reader, customScalarAdapters) as String?
                1 -> text = c_2.d.t(reader, customScalarAdapters) as String?
                else -> return Extra(id, text)
            }
        }
    }

    override fun w(
        writer: e_2,
        customScalarAdapters: f_2,
        value: Extra
    ) {
        writer.v("id")
        c_2.d.w(writer, customScalarAdapters, value.extraId)
        writer.v("text")
        c_2.d.w(writer, customScalarAdapters, value.extraText)
    }
}
