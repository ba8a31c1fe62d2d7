/*
 * Reads and writes the three optional strings of a Profile object, which AdAdapter uses for its
 * "profile" key. All three may be absent or null, so an empty object yields Profile(null, null,
 * null). As with the other adapters here, the caller's obj() wrapper opens and closes the object.
 */
package app.ads.adapter

import torrevik.Profile
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object DisplayLinkAdapter : Adapter<Profile> {
    /**
     * Indexes here match the numbered branches in fromJson.
     */
    private val fieldNames = listOf("displayLogo", "displayName", "link")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): Profile {
        var displayLogo: String? = null
        var displayName: String? = null
        var link: String? = null
        while (true) {
            when (reader.selectName(fieldNames)) {
                0 -> displayLogo = NullableStringAdapter.fromJson(reader, customScalarAdapters) as String?
                1 -> displayName = NullableStringAdapter.fromJson(reader, customScalarAdapters) as String?
                2 -> link = NullableStringAdapter.fromJson(reader, customScalarAdapters) as String?
                else -> return Profile(displayLogo, displayName, link)
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Profile
    ) {
        writer.name("displayLogo")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.displayLogo)
        writer.name("displayName")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.displayName)
        writer.name("link")
        // Keys are written in the same order as fieldNames, with nulls written rather than
        // skipped.
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.link)
    }
}
