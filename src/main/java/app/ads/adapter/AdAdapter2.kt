package app.ads.adapter

import torrevik.AdData
import torrevik.PopupOptions
import torrevik.Size
import api.json.JsonReader
import api.json.JsonWriter
import api.query.CustomScalarAdapters
import api.query.ScalarAdapter
import api.query.ScalarAdapters

/**
 * Maps one ad object. Only id is required, and the other twelve fields are optional.
 */
object AdAdapter2 : ScalarAdapter<AdData> {
    /**
     * The order here fixes the indexes 0 to 12 used by the branches in fromJson, so it must stay
     * in step with them.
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
        var id: String? = null
        var format: Int? = null
        var creative: String? = null
        var callToAction: String? = null
        var destinationURL: String? = null
        var creativeSize: Size? = null
        var campaignStartTime: Any? = null
        var campaignEndTime: Any? = null
        var splashCloseTime: Int? = null
        var popupOptions: PopupOptions? = null
        var cpId: String? = null
        var browserTarget: Int? = null
        var limit: Int? = null
        while (true) when (reader.selectName(FIELD_NAMES)) {
            // id uses the non-null string adapter, unlike every other field. A JSON null here
            // fails inside the adapter, not at the check below.
            0 -> id = ScalarAdapters.stringAdapter.fromJson(reader, customScalarAdapters)
            1 -> format = ScalarAdapters.nullableIntAdapter.fromJson(reader, customScalarAdapters)
            2 -> creative =
                ScalarAdapters.nullableStringAdapter.fromJson(reader, customScalarAdapters)
            3 -> callToAction =
                ScalarAdapters.nullableStringAdapter.fromJson(reader, customScalarAdapters)
            4 -> destinationURL =
                ScalarAdapters.nullableStringAdapter.fromJson(reader, customScalarAdapters)
            // creativeSize and popupOptions are nested objects. A JSON null gives null, and
            // anything else is read by SizeAdapter2 or PopupOptionsAdapter.
            5 -> creativeSize = ScalarAdapters.nullable(ScalarAdapters.obj(SizeAdapter2))
                .fromJson(reader, customScalarAdapters)
            // Campaign times go through the any adapter, so their JSON type is not fixed here and
            // the value passes through as whatever was read.
            6 -> campaignStartTime =
                ScalarAdapters.nullableAnyAdapter.fromJson(reader, customScalarAdapters)
            7 -> campaignEndTime =
                ScalarAdapters.nullableAnyAdapter.fromJson(reader, customScalarAdapters)
            8 -> splashCloseTime =
                ScalarAdapters.nullableIntAdapter.fromJson(reader, customScalarAdapters)
            9 -> popupOptions =
                ScalarAdapters.nullable(ScalarAdapters.obj(PopupOptionsAdapter))
                    .fromJson(reader, customScalarAdapters)
            10 -> cpId =
                ScalarAdapters.nullableStringAdapter.fromJson(reader, customScalarAdapters)
            11 -> browserTarget =
                ScalarAdapters.nullableIntAdapter.fromJson(reader, customScalarAdapters)
            12 -> limit = ScalarAdapters.nullableIntAdapter.fromJson(reader, customScalarAdapters)
            else -> break
        }

        // If the "id" key is missing, id stays null and the !! throws a NullPointerException.
        // Every other absent field just becomes null.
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

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: AdData,
    ) {
        // Every key is written in FIELD_NAMES order, including nulls, and id is written with the
        // non-null adapter.
        writer.name("id")
        ScalarAdapters.stringAdapter.toJson(writer, customScalarAdapters, value.id)

        writer.name("format")
        ScalarAdapters.nullableIntAdapter.toJson(writer, customScalarAdapters, value.format)

        writer.name("creative")
        ScalarAdapters.nullableStringAdapter.toJson(writer, customScalarAdapters, value.creative)

        writer.name("callToAction")
        ScalarAdapters.nullableStringAdapter.toJson(
            writer,
            customScalarAdapters,
            value.callToAction
        )

        writer.name("destinationURL")
        ScalarAdapters.nullableStringAdapter.toJson(
            writer,
            customScalarAdapters,
            value.destinationURL
        )

        writer.name("creativeSize")
        ScalarAdapters.nullable(ScalarAdapters.obj(SizeAdapter2))
            .toJson(writer, customScalarAdapters, value.creativeSize)

        writer.name("campaignStartTime")
        ScalarAdapters.nullableAnyAdapter.toJson(
            writer,
            customScalarAdapters,
            value.campaignStartTime
        )

        writer.name("campaignEndTime")
        ScalarAdapters.nullableAnyAdapter.toJson(
            writer,
            customScalarAdapters,
            value.campaignEndTime
        )

        writer.name("splashCloseTime")
        ScalarAdapters.nullableIntAdapter.toJson(
            writer,
            customScalarAdapters,
            value.splashCloseTime
        )

        writer.name("popupOptions")
        ScalarAdapters.nullable(ScalarAdapters.obj(PopupOptionsAdapter))
            .toJson(writer, customScalarAdapters, value.popupOptions)

        writer.name("cpId")
        ScalarAdapters.nullableStringAdapter.toJson(writer, customScalarAdapters, value.cpId)

        writer.name("browserTarget")
        ScalarAdapters.nullableIntAdapter.toJson(writer, customScalarAdapters, value.browserTarget)

        writer.name("limit")
        ScalarAdapters.nullableIntAdapter.toJson(writer, customScalarAdapters, value.limit)
    }
}
