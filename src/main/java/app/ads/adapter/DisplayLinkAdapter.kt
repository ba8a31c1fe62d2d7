package app.ads.adapter

import torrevik.Profile
import api.query.a_2
import api.query.c_2
import api.query.f_2
import w5.d_2
import w5.e_2

/**
 * Every profile field is optional, so an empty object reads back as a profile whose three values
 * are all null.
 */
object DisplayLinkAdapter : a_2<Profile> {
    private val fieldNames = listOf("displayLogo", "displayName", "link")
    override fun t(
        reader: d_2,
        customScalarAdapters: f_2
    ): Profile {
        var displayLogo: String? = null
        var displayName: String? = null
        var link: String? = null
        while (true) {
            // Indexes 0, 1 and 2 follow fieldNames; reordering the list without updating these
            // branches would swap values.
            when (reader.H(fieldNames)) {
                0 -> displayLogo = c_2.d.t(reader, customScalarAdapters) as String?
                1 -> displayName = c_2.d.t(reader, customScalarAdapters) as String?
                2 -> link = c_2.d.t(reader, customScalarAdapters) as String?
                else -> return Profile(displayLogo, displayName, link)
            }
        }
    }

    override fun w(
        writer: e_2,
        customScalarAdapters: f_2,
        value: Profile
    ) {
        writer.v("displayLogo")
        c_2.d.w(writer, customScalarAdapters, value.displayLogo)
        writer.v("displayName")
        c_2.d.w(writer, customScalarAdapters, value.displayName)
        writer.v("link")
        c_2.d.w(writer, customScalarAdapters, value.link)
    }
}
