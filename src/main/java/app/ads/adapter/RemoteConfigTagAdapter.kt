/*
 * Converts a remote configuration object to and from RemoteConfig. Three fields are required:
 * displayTag, displayTagMacro and active. fromJson throws at the !! checks if any of them is
 * absent when the loop ends. playerVersion is an optional string, while resAt, backfills and
 * refresh are read as untyped JSON values and passed through without inspection.
 * GetRemoteConfigAdapter reaches this adapter through obj().nullable(), so a JSON null there is
 * handled by that wrapper before this code runs.
 */
package app.ads.adapter

import torrevik.RemoteConfig
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object RemoteConfigTagAdapter : Adapter<RemoteConfig> {
    /**
     * The order here fixes the indexes 0 to 6 used by the branches in fromJson.
     */
    private val fieldNames =
        listOf("displayTag", "displayTagMacro", "active", "resAt", "playerVersion", "backfills", "refresh")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RemoteConfig {
        var displayTag: String? = null
        var displayTagMacro: String? = null
        var active: Boolean? = null
        // Typed Any? because NullableAnyAdapter returns whatever JSON shape it finds, such as a
        // number, string, list or map. Code reading these fields must check the type itself.
        var resAt: Any? = null
        var playerVersion: String? = null
        var backfills: Any? = null
        var refresh: Any? = null
        while (true) {
            when (reader.selectName(fieldNames)) {
                0 -> displayTag = StringAdapter.fromJson(reader, customScalarAdapters) as String?
                1 -> displayTagMacro = StringAdapter.fromJson(reader, customScalarAdapters) as String?
                2 -> active = BooleanAdapter.fromJson(reader, customScalarAdapters) as Boolean?
                3 -> resAt = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
                4 -> playerVersion = NullableStringAdapter.fromJson(reader, customScalarAdapters) as String?
                5 -> backfills = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
                6 -> refresh = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
                else -> return RemoteConfig(displayTag!!, displayTagMacro!!, active!!, resAt, playerVersion, backfills, refresh)
            }
        }
    }

    /**
     * Writes the required fields through the non-null adapters and the rest through nullable ones,
     * in fieldNames order.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RemoteConfig) {
        writer.name("displayTag")
        StringAdapter.toJson(writer, customScalarAdapters, value.displayTag)
        writer.name("displayTagMacro")
        StringAdapter.toJson(writer, customScalarAdapters, value.displayTagMacro)
        writer.name("active")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.active)
        writer.name("resAt")
        NullableAnyAdapter.toJson(writer, customScalarAdapters, value.resAt)
        writer.name("playerVersion")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.playerVersion)
        writer.name("backfills")
        NullableAnyAdapter.toJson(writer, customScalarAdapters, value.backfills)
        writer.name("refresh")
        NullableAnyAdapter.toJson(writer, customScalarAdapters, value.refresh)
    }
}
