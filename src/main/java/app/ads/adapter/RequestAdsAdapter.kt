/*
 * Reads and writes the top-level object that holds the requestAds list, passing each element to
 * AdAdapter2. Like the other adapters, it writes only the name/value pair and leaves the enclosing
 * braces to its caller.
 */
package app.ads.adapter

import torrevik.AdData
import torrevik.RequestAds
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object RequestAdsAdapter : Adapter<RequestAds> {
    val FIELD_NAMES = listOf("requestAds")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): RequestAds {
        var requestAds: List<AdData?>? = null
        while (true) when (reader.selectName(FIELD_NAMES)) {
            // The adapters compose from the inside out, matching List<AdData?>?. obj() reads each
            // element's braces, the inner nullable() allows null elements, list() reads the array,
            // and the outer nullable() lets the whole list be null. For example, [null, {...}]
            // gives a two-element list whose first entry is null, and a missing key leaves
            // requestAds null.
            0 -> requestAds = AdAdapter2.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
            else -> break
        }

        return RequestAds(requestAds = requestAds)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: RequestAds,
    ) {
        writer.name("requestAds")
        AdAdapter2.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.requestAds)
    }
}
