package app.ads.adapter

import torrevik.PopupOptions
import api.json.JsonReader
import api.json.JsonWriter
import api.query.CustomScalarAdapters
import api.query.ScalarAdapter
import api.query.ScalarAdapters

object PopupOptionsAdapter : ScalarAdapter<PopupOptions> {
    /**
     * The position of each name is the branch number in fromJson. Reordering or inserting names
     * here without renumbering the branches would store values in the wrong fields.
     */
    val FIELD_NAMES = listOf(
        "type",
        "template",
        "closeButtonPosition",
        "useHideForToday",
        "useHideThisAdForToday",
        "useDimTapToClose",
        "backgroundDimOpacity"
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): PopupOptions {
        var type: Int? = null
        var template: String? = null
        var closeButtonPosition: Int? = null
        var useHideForToday: Boolean? = null
        var useHideThisAdForToday: Boolean? = null
        var useDimTapToClose: Boolean? = null
        var backgroundDimOpacity: Int? = null
        // Every field is nullable, so a popup object with none of these keys still parses, with
        // all seven values null.
        while (true) when (reader.selectName(FIELD_NAMES)) {
            0 -> type = ScalarAdapters.nullableIntAdapter.fromJson(reader, customScalarAdapters)
            1 -> template =
                ScalarAdapters.nullableStringAdapter.fromJson(reader, customScalarAdapters)
            2 -> closeButtonPosition =
                ScalarAdapters.nullableIntAdapter.fromJson(reader, customScalarAdapters)
            3 -> useHideForToday =
                ScalarAdapters.nullableBooleanAdapter.fromJson(reader, customScalarAdapters)
            4 -> useHideThisAdForToday =
                ScalarAdapters.nullableBooleanAdapter.fromJson(reader, customScalarAdapters)
            5 -> useDimTapToClose =
                ScalarAdapters.nullableBooleanAdapter.fromJson(reader, customScalarAdapters)
            6 -> backgroundDimOpacity =
                ScalarAdapters.nullableIntAdapter.fromJson(reader, customScalarAdapters)
            else -> break
        }

        // Nothing is checked or defaulted here. Absent keys and explicit JSON nulls both end up as
        // null.
        return PopupOptions(
            type = type,
            template = template,
            closeButtonPosition = closeButtonPosition,
            useHideForToday = useHideForToday,
            useHideThisAdForToday = useHideThisAdForToday,
            useDimTapToClose = useDimTapToClose,
            backgroundDimOpacity = backgroundDimOpacity
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PopupOptions,
    ) {
        // toJson writes every key, nulls included, in the same order as FIELD_NAMES, so a round
        // trip keeps the same key set.
        writer.name("type")
        ScalarAdapters.nullableIntAdapter.toJson(writer, customScalarAdapters, value.type)

        writer.name("template")
        ScalarAdapters.nullableStringAdapter.toJson(writer, customScalarAdapters, value.template)

        writer.name("closeButtonPosition")
        ScalarAdapters.nullableIntAdapter.toJson(
            writer,
            customScalarAdapters,
            value.closeButtonPosition
        )

        writer.name("useHideForToday")
        ScalarAdapters.nullableBooleanAdapter.toJson(
            writer,
            customScalarAdapters,
            value.useHideForToday
        )

        writer.name("useHideThisAdForToday")
        ScalarAdapters.nullableBooleanAdapter.toJson(
            writer,
            customScalarAdapters,
            value.useHideThisAdForToday
        )

        writer.name("useDimTapToClose")
        ScalarAdapters.nullableBooleanAdapter.toJson(
            writer,
            customScalarAdapters,
            value.useDimTapToClose
        )

        writer.name("backgroundDimOpacity")
        ScalarAdapters.nullableIntAdapter.toJson(
            writer,
            customScalarAdapters,
            value.backgroundDimOpacity
        )
    }
}
