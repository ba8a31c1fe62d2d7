package app.ads.adapter

import torrevik.RemoteConfig
import torrevik.RemoteConfigData
import api.query.a_2
import api.query.c_2
import api.query.f_2
import w5.d_2
import w5.e_2

/**
 * Reads and writes the single "getRemoteConfig" field; the config is nullable, so a missing or
 * null object yields data with a null config.
 */
object GetRemoteConfigAdapter : a_2<RemoteConfigData> {
    private val fieldNames = listOf("getRemoteConfig")
    override fun t(
        reader: d_2,
        customScalarAdapters: f_2
    ): RemoteConfigData {
        var getRemoteConfig: RemoteConfig? = null
        // Any field index other than 0, including end of object, stops the loop.
        while (true) {
            when (reader.H(fieldNames)) {
                0 -> getRemoteConfig = c_2.a(
                    c_2.b(
                        RemoteConfigTagAdapter
                    )
                ).t(reader, customScalarAdapters) as RemoteConfig?
                else -> break
            }
        }
        return RemoteConfigData(getRemoteConfig)
    }

    override fun w(
        writer: e_2,
        customScalarAdapters: f_2,
        value: RemoteConfigData
    ) {
        writer.v("getRemoteConfig")
        c_2.a(
            c_2.b(
                RemoteConfigTagAdapter
            )
        ).w(writer, customScalarAdapters, value.remoteConfig)
    }
}
