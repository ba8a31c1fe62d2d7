package app.ads.adapter

import torrevik.RemoteConfig
import api.query.a_2
import api.query.c_2
import api.query.f_2
import w5.d_2
import w5.e_2

/**
 * Maps the remote config object; displayTag, displayTagMacro and active are required, the rest may
 * be null.
 */
object RemoteConfigTagAdapter : a_2<RemoteConfig> {
    private val fieldNames =
        listOf("displayTag", "displayTagMacro", "active", "resAt", "playerVersion", "backfills", "refresh")

    override fun t(reader: d_2, customScalarAdapters: f_2): RemoteConfig {
        var displayTag: String? = null
        var displayTagMacro: String? = null
        var active: Boolean? = null
        var resAt: Any? = null
        var playerVersion: String? = null
        var backfills: Any? = null
        var refresh: Any? = null
        // Fields may arrive in any order; each index matches its position in fieldNames, so that
        // list and the branches must change together.
        while (true) {
            when (reader.H(fieldNames)) {
                0 -> displayTag = c_2.a.t(reader, customScalarAdapters) as String?
                1 -> displayTagMacro = c_2.a.t(reader, customScalarAdapters) as String?
                2 -> active = c_2.b.t(reader, customScalarAdapters) as Boolean?
                3 -> resAt = c_2.h.t(reader, customScalarAdapters)
                4 -> playerVersion = c_2.d.t(reader, customScalarAdapters) as String?
                5 -> backfills = c_2.h.t(reader, customScalarAdapters)
                6 -> refresh = c_2.h.t(reader, customScalarAdapters)
                else -> return RemoteConfig(displayTag!!, displayTagMacro!!, active!!, resAt, playerVersion, backfills, refresh)
            }
        }
    }

    /**
     * Writes every field, nulls included, in the same order as fieldNames.
     */
    override fun w(writer: e_2, customScalarAdapters: f_2, value: RemoteConfig) {
        writer.v("displayTag")
        c_2.a.w(writer, customScalarAdapters, value.displayTag)
        writer.v("displayTagMacro")
        c_2.a.w(writer, customScalarAdapters, value.displayTagMacro)
        writer.v("active")
        c_2.b.w(writer, customScalarAdapters, value.active)
        writer.v("resAt")
        c_2.h.w(writer, customScalarAdapters, value.resAt)
        writer.v("playerVersion")
        c_2.d.w(writer, customScalarAdapters, value.playerVersion)
        writer.v("backfills")
        c_2.h.w(writer, customScalarAdapters, value.backfills)
        writer.v("refresh")
        c_2.h.w(writer, customScalarAdapters, value.refresh)
    }
}
