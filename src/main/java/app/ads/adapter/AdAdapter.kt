/*
 * Converts a single ad record between its JSON object form and RequestAd. fromJson reads whatever
 * listed keys appear, in any order, into local nullables and builds the result once the reader
 * reports no further listed name. toJson writes all seventeen keys in a fixed order. Nested values
 * go through DisplayLinkAdapter, IdTextAdapter and SizeAdapter, each wrapped with obj() so those
 * wrappers open and close the inner objects. Neither method opens or closes the outer object
 * itself, so callers use AdAdapter.obj(), as RequestAdAdapter does.
 */
package app.ads.adapter

import torrevik.CreativeSize
import torrevik.Extra
import torrevik.Profile
import torrevik.RequestAd
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object AdAdapter : Adapter<RequestAd> {
    /**
     * Position in this list is the index selectName returns, and the branches in fromJson are
     * numbered to match, so reordering or inserting a name here means renumbering those branches
     * too.
     */
    private val fieldNames =
        listOf("id", "creative", "format", "icon", "cover", "advertiser", "advertiserURL", "body", "headline", "callToAction", "destinationURL", "profile", "extra", "asset", "creativeSize", "cpId", "browserTarget")

    /**
     * Each key found overwrites its local, so if a key appears twice the later value wins. For
     * example {"id":"a","format":2} yields requestId "a", format 2 and null for the other fifteen
     * fields. Only "id" is required: if it never appears, requestId!! throws when the loop exits.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RequestAd {
        var requestId: String? = null
        var creative: String? = null
        var format: Int? = null
        var icon: String? = null
        var cover: String? = null
        var advertiser: String? = null
        var advertiserURL: String? = null
        var body: String? = null
        var headline: String? = null
        var callToAction: String? = null
        var destinationURL: String? = null
        var profile: Profile? = null
        var extra: List<Extra>? = null
        var asset: String? = null
        var creativeSize: CreativeSize? = null
        var cpId: String? = null
        var browserTarget: Int? = null
        // The loop has no other exit: it returns from the else branch the first time selectName
        // gives an index outside 0..16.
        while (true) {
            when (reader.selectName(fieldNames)) {
                // The JSON key is "id" but the value lands in requestId, and toJson writes it back
                // under "id".
                0 -> requestId = StringAdapter.fromJson(reader, customScalarAdapters) as String?
                1 -> creative = NullableStringAdapter.fromJson(reader, customScalarAdapters) as String?
                2 -> format = NullableIntAdapter.fromJson(reader, customScalarAdapters) as Int?
                3 -> icon = NullableStringAdapter.fromJson(reader, customScalarAdapters) as String?
                4 -> cover = NullableStringAdapter.fromJson(reader, customScalarAdapters) as String?
                5 -> advertiser = NullableStringAdapter.fromJson(reader, customScalarAdapters) as String?
                6 -> advertiserURL = NullableStringAdapter.fromJson(reader, customScalarAdapters) as String?
                7 -> body = NullableStringAdapter.fromJson(reader, customScalarAdapters) as String?
                8 -> headline = NullableStringAdapter.fromJson(reader, customScalarAdapters) as String?
                9 -> callToAction = NullableStringAdapter.fromJson(reader, customScalarAdapters) as String?
                10 -> destinationURL =
                    NullableStringAdapter.fromJson(reader, customScalarAdapters) as String?
                11 -> profile = DisplayLinkAdapter.obj().nullable().fromJson(reader, customScalarAdapters) as Profile?
                12 -> extra = IdTextAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters) as List<Extra>?
                13 -> asset = NullableStringAdapter.fromJson(reader, customScalarAdapters) as String?
                14 -> creativeSize = SizeAdapter.obj().nullable().fromJson(reader, customScalarAdapters) as CreativeSize?
                15 -> cpId = NullableStringAdapter.fromJson(reader, customScalarAdapters) as String?
                16 -> browserTarget = NullableIntAdapter.fromJson(reader, customScalarAdapters) as Int?
                else -> return RequestAd(
                    requestId!!,
                    creative,
                    format,
                    icon,
                    cover,
                    advertiser,
                    advertiserURL,
                    body,
                    headline,
                    callToAction,
                    destinationURL,
                    profile,
                    extra,
                    asset,
                    creativeSize,
                    cpId,
                    browserTarget
                )
            }
        }
    }

    /**
     * Writes only name/value pairs; the surrounding braces come from the caller's obj() wrapper.
     * Null optional fields are still written under their keys through the nullable adapters rather
     * than being omitted.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: RequestAd
    ) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.requestId)
        writer.name("creative")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.creative)
        writer.name("format")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.format)
        writer.name("icon")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.icon)
        writer.name("cover")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.cover)
        writer.name("advertiser")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.advertiser)
        writer.name("advertiserURL")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.advertiserURL)
        writer.name("body")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.body)
        writer.name("headline")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.headline)
        writer.name("callToAction")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.callToAction)
        writer.name("destinationURL")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.destinationURL)
        writer.name("profile")
        DisplayLinkAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.profile)
        writer.name("extra")
        // The extra list itself may be null, and each element goes through a nullable object
        // adapter, matching how fromJson reads it.
        IdTextAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.extra)
        writer.name("asset")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.asset)
       writer.name("creativeSize")
       SizeAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.creativeSize)
        writer.name("cpId")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.cpId)
        writer.name("browserTarget")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.browserTarget)
    }
}
