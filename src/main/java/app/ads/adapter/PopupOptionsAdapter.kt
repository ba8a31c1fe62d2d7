/*
 * Maps a popup-options JSON object to PopupOptions and back, using the same read loop as
 * AdAdapter2. fromJson matches keys against FIELD_NAMES by index, decodes each value with a
 * nullable int, string or boolean adapter, and builds PopupOptions after the loop. toJson writes
 * the seven keys in list order. AdAdapter2 reaches this adapter through obj().nullable(), which
 * supplies the object braces and handles a null popupOptions.
 */
package app.ads.adapter

import torrevik.PopupOptions
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PopupOptionsAdapter : Adapter<PopupOptions> {
    /**
     * The when in fromJson relies on this index order: "type" is 0 and "backgroundDimOpacity" is
     * 6.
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
        // No field is required. Each variable starts null and the constructor takes nulls, so {}
        // yields a PopupOptions with all seven properties null.
        var type: Int? = null
        var template: String? = null
        var closeButtonPosition: Int? = null
        var useHideForToday: Boolean? = null
        var useHideThisAdForToday: Boolean? = null
        var useDimTapToClose: Boolean? = null
        var backgroundDimOpacity: Int? = null
        // A repeated key overwrites its earlier value, and any index outside 0..6 breaks out of
        // the loop.
        while (true) when (reader.selectName(FIELD_NAMES)) {
            0 -> type = NullableIntAdapter.fromJson(reader, customScalarAdapters)
            1 -> template =
                NullableStringAdapter.fromJson(reader, customScalarAdapters)
            2 -> closeButtonPosition =
                NullableIntAdapter.fromJson(reader, customScalarAdapters)
            // The three flags are Boolean?, so a missing key gives null rather than false, and
            // callers can tell "absent" from "false".
            3 -> useHideForToday =
                NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
            4 -> useHideThisAdForToday =
                NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
            5 -> useDimTapToClose =
                NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
            6 -> backgroundDimOpacity =
                NullableIntAdapter.fromJson(reader, customScalarAdapters)
            else -> break
        }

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

    /**
     * Every property is written, null ones as JSON null. A PopupOptions read from {} therefore
     * serializes back with seven null-valued keys.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PopupOptions,
    ) {
        writer.name("type")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.type)

        writer.name("template")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.template)

        writer.name("closeButtonPosition")
        NullableIntAdapter.toJson(
            writer,
            customScalarAdapters,
            value.closeButtonPosition
        )

        writer.name("useHideForToday")
        NullableBooleanAdapter.toJson(
            writer,
            customScalarAdapters,
            value.useHideForToday
        )

        writer.name("useHideThisAdForToday")
        NullableBooleanAdapter.toJson(
            writer,
            customScalarAdapters,
            value.useHideThisAdForToday
        )

        writer.name("useDimTapToClose")
        NullableBooleanAdapter.toJson(
            writer,
            customScalarAdapters,
            value.useDimTapToClose
        )

        writer.name("backgroundDimOpacity")
        NullableIntAdapter.toJson(
            writer,
            customScalarAdapters,
            value.backgroundDimOpacity
        )
    }
}
