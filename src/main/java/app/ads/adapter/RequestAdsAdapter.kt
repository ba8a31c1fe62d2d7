package app.ads.adapter

import torrevik.AdData
import torrevik.RequestAds
import api.json.JsonReader
import api.json.JsonWriter
import api.query.CustomScalarAdapters
import api.query.ScalarAdapter
import api.query.ScalarAdapters

/**
 * Wraps the list of ads under one "requestAds" key and hands each element to AdAdapter2.
 */
object RequestAdsAdapter : ScalarAdapter<RequestAds> {
    val FIELD_NAMES = listOf("requestAds")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): RequestAds {
        var requestAds: List<AdData?>? = null
        while (true) when (reader.selectName(FIELD_NAMES)) {
            // All three levels may be null: the field itself, the list, and each element in it. A
            // null entry stays in the list, so positions are kept.
            0 -> requestAds = ScalarAdapters.nullable(
                ScalarAdapters
                    .list(ScalarAdapters.nullable(ScalarAdapters.obj(AdAdapter2)))
            )
                .fromJson(reader, customScalarAdapters)
            else -> break
        }

        return RequestAds(requestAds = requestAds)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: RequestAds,
    ) {
        // The key is always written, so a null list comes out as "requestAds": null and not as a
        // missing key.
        writer.name("requestAds")
        ScalarAdapters.nullable(
            ScalarAdapters
                .list(ScalarAdapters.nullable(ScalarAdapters.obj(AdAdapter2)))
        )
            .toJson(writer, customScalarAdapters, value.requestAds)
    }
}
