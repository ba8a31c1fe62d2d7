/*
 * Converts one ad object between Apollo's streaming JSON reader and writer and AdData, one field
 * at a time. fromJson reads keys through selectName against FIELD_NAMES and decodes each value
 * with a scalar adapter or a nested one: SizeAdapter2 for creativeSize and PopupOptionsAdapter for
 * popupOptions. It builds AdData once the loop ends. toJson writes the same thirteen keys in the
 * same order. Neither method opens or closes the enclosing JSON object, so callers wrap the
 * adapter with obj(), as RequestAdsAdapter does.
 */
package app.ads.adapter

import torrevik.AdData
import torrevik.PopupOptions
import torrevik.CreativeSize
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object AdAdapter2 : Adapter<AdData> {
    /**
     * Each name's position is the number matched in fromJson's when: "id" is 0 and "limit" is 12.
     * Reordering the list, or inserting a name without renumbering the branches, would send values
     * into the wrong variables.
     */
    val FIELD_NAMES = listOf(
        "id",
        "format",
        "creative",
        "callToAction",
        "destinationURL",
        "creativeSize",
        "campaignStartTime",
        "campaignEndTime",
        "splashCloseTime",
        "popupOptions",
        "cpId",
        "browserTarget",
        "limit"
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): AdData {
        // Every field starts as null, so a key missing from the input leaves that property null in
        // AdData; only id is checked later.
        var id: String? = null
        var format: Int? = null
        var creative: String? = null
        var callToAction: String? = null
        var destinationURL: String? = null
        var creativeSize: CreativeSize? = null
        var campaignStartTime: Any? = null
        var campaignEndTime: Any? = null
        var splashCloseTime: Int? = null
        var popupOptions: PopupOptions? = null
        var cpId: String? = null
        var browserTarget: Int? = null
        var limit: Int? = null
        // Each pass reads one key and its value, and a key seen twice is overwritten by the later
        // value. Any index outside 0..12 breaks out of the loop.
        while (true) when (reader.selectName(FIELD_NAMES)) {
            // id is the only field read with a non-nullable adapter; every other field accepts a
            // JSON null.
            0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
            1 -> format = NullableIntAdapter.fromJson(reader, customScalarAdapters)
            2 -> creative =
                NullableStringAdapter.fromJson(reader, customScalarAdapters)
            3 -> callToAction =
                NullableStringAdapter.fromJson(reader, customScalarAdapters)
            4 -> destinationURL =
                NullableStringAdapter.fromJson(reader, customScalarAdapters)
            // obj() reads the nested object's braces around SizeAdapter2, and nullable() turns a
            // JSON null into a null creativeSize without entering the object.
            5 -> creativeSize = SizeAdapter2.obj().nullable().fromJson(reader, customScalarAdapters)
            // The campaign times stay as Any?, holding whatever form the any-adapter produces. No
            // date parsing or validation happens here.
            6 -> campaignStartTime =
                NullableAnyAdapter.fromJson(reader, customScalarAdapters)
            7 -> campaignEndTime =
                NullableAnyAdapter.fromJson(reader, customScalarAdapters)
            8 -> splashCloseTime =
                NullableIntAdapter.fromJson(reader, customScalarAdapters)
            9 -> popupOptions =
                PopupOptionsAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
            10 -> cpId =
                NullableStringAdapter.fromJson(reader, customScalarAdapters)
            11 -> browserTarget =
                NullableIntAdapter.fromJson(reader, customScalarAdapters)
            12 -> limit = NullableIntAdapter.fromJson(reader, customScalarAdapters)
            else -> break
        }

        // id!! throws a NullPointerException when the input had no "id" key. A partial object
        // therefore fails here instead of producing an ad without an id.
        return AdData(
            id = id!!,
            format = format,
            creative = creative,
            callToAction = callToAction,
            destinationURL = destinationURL,
            creativeSize = creativeSize,
            campaignStartTime = campaignStartTime,
            campaignEndTime = campaignEndTime,
            splashCloseTime = splashCloseTime,
            popupOptions = popupOptions,
            cpId = cpId,
            browserTarget = browserTarget,
            limit = limit
        )
    }

    /**
     * Writes only the name/value pairs; the braces come from the obj() wrapper. Null properties
     * are written as JSON null, not skipped, so the output always has all thirteen keys. For
     * example, an ad with only id set gives "id" followed by twelve nulls.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: AdData,
    ) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)

        writer.name("format")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.format)

        writer.name("creative")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.creative)

        writer.name("callToAction")
        NullableStringAdapter.toJson(
            writer,
            customScalarAdapters,
            value.callToAction
        )

        writer.name("destinationURL")
        NullableStringAdapter.toJson(
            writer,
            customScalarAdapters,
            value.destinationURL
        )

        writer.name("creativeSize")
        // The same obj().nullable() chain used for reading writes the braces for a size, or a
        // single null when creativeSize is absent.
        SizeAdapter2.obj().nullable().toJson(writer, customScalarAdapters, value.creativeSize)

        writer.name("campaignStartTime")
        NullableAnyAdapter.toJson(
            writer,
            customScalarAdapters,
            value.campaignStartTime
        )

        writer.name("campaignEndTime")
        NullableAnyAdapter.toJson(
            writer,
            customScalarAdapters,
            value.campaignEndTime
        )

        writer.name("splashCloseTime")
        NullableIntAdapter.toJson(
            writer,
            customScalarAdapters,
            value.splashCloseTime
        )

        writer.name("popupOptions")
        PopupOptionsAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.popupOptions)

        writer.name("cpId")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.cpId)

        writer.name("browserTarget")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.browserTarget)

        writer.name("limit")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.limit)
    }
}
