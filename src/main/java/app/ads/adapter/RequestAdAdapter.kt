/*
 * Parses the data object whose "requestAd" field holds one ad. The nested object goes to AdAdapter
 * via obj(), and the result is wrapped in RequestAdResponse.
 */
package app.ads.adapter

import torrevik.RequestAd
import torrevik.RequestAdResponse
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object RequestAdAdapter : Adapter<RequestAdResponse> {
    private val fieldNames = listOf("requestAd")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): RequestAdResponse {
        var requestAd: RequestAd? = null
        // The loop runs while the next listed name is "requestAd". If that key is absent or null,
        // requestAd stays null and the response is still built.
        while (reader.selectName(fieldNames) == 0) {
          requestAd = AdAdapter.obj().nullable().fromJson(reader, customScalarAdapters) as RequestAd?
        }
        return RequestAdResponse(requestAd)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: RequestAdResponse
    ) {
        writer.name("requestAd")
        AdAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.requestAd)
    }
}
