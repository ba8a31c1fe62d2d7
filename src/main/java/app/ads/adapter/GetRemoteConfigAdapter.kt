/*
 * Parses the data object that carries the "getRemoteConfig" result, passing the nested object to
 * RemoteConfigTagAdapter and wrapping it in RemoteConfigData.
 */
package app.ads.adapter

import torrevik.RemoteConfig
import torrevik.RemoteConfigData
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object GetRemoteConfigAdapter : Adapter<RemoteConfigData> {
    private val fieldNames = listOf("getRemoteConfig")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): RemoteConfigData {
        var getRemoteConfig: RemoteConfig? = null
        // Unlike AdAdapter, the loop breaks out and builds the result after it, so a missing
        // "getRemoteConfig" key gives RemoteConfigData(null) instead of an error.
        while (true) {
            when (reader.selectName(fieldNames)) {
                0 -> getRemoteConfig = RemoteConfigTagAdapter.obj().nullable().fromJson(reader, customScalarAdapters) as RemoteConfig?
                else -> break
            }
        }
        return RemoteConfigData(getRemoteConfig)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: RemoteConfigData
    ) {
        writer.name("getRemoteConfig")
        // The Kotlin property is remoteConfig, while the JSON key stays getRemoteConfig.
        RemoteConfigTagAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.remoteConfig)
    }
}
