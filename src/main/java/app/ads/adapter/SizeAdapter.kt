package app.ads.adapter

import torrevik.CreativeSize
import api.query.a_2
import api.query.c_2
import api.query.f_2
import w5.d_2
import w5.e_2

/**
 * Both dimensions are optional doubles, so a size with neither field reads as (null, null).
 */
object SizeAdapter : a_2<CreativeSize> {
    private val fieldNames = listOf("w", "h")
    override fun t(
        reader: d_2,
        customScalarAdapters: f_2
    ): CreativeSize {
        var w: Double? = null
        var h: Double? = null
        // The index order follows fieldNames: 0 is "w", 1 is "h".
        while (true) {
            when (reader.H(fieldNames)) {
                0 -> w = c_2.e.t(reader, customScalarAdapters) as Double?
                1 -> h = c_2.e.t(reader, customScalarAdapters) as Double?
                else -> return CreativeSize(w, h)
            }
        }
    }

    override fun w(
        writer: e_2,
        customScalarAdapters: f_2,
        value: CreativeSize
    ) {
        writer.v("w")
        c_2.e.w(writer, customScalarAdapters, value.width)
        writer.v("h")
        c_2.e.w(writer, customScalarAdapters, value.height)
    }
}
