package app.ads.adapter

import torrevik.CreativeSize
import torrevik.Extra
import torrevik.Profile
import torrevik.RequestAd
import api.query.a_2
import api.query.c_2
import api.query.f_2
import w5.d_2
import w5.e_2

/**
 * Maps one ad; only "id" is required, and every other field is optional.
 */
object AdAdapter : a_2<RequestAd> {
    private val fieldNames =
        listOf("id", "creative", "format", "icon", "cover", "advertiser", "advertiserURL", "body", "headline", "callToAction", "destinationURL", "profile", "extra", "asset", "creativeSize", "cpId", "browserTarget")

    override fun t(reader: d_2, customScalarAdapters: f_2): RequestAd {
        var requestId: String? = null
        var creative: String? = null
        var format: Int? = null
        var icon: String? = null
        var cover: String? = null
        var advertiser: String? = null
        var advertiserURL: String? = null
        var body: String? = null
        var headline: String? = null
        var callToAction: String? = null
        var destinationURL: String? = null
        var profile: Profile? = null
        var extra: List<Extra>? = null
        var asset: String? = null
        var creativeSize: CreativeSize? = null
        var cpId: String? = null
        var browserTarget: Int? = null
        // The branch indexes are the positions in fieldNames, 0 for "id" through 16 for
        // "browserTarget", so adding or moving a field requires updating the list and the branches
        // together.
        while (true) {
            when (reader.H(fieldNames)) {
                // The id uses a different adapter from the other string fields, which matches its
                // being the only required value.
                0 -> requestId = c_2.a.t(reader, customScalarAdapters) as String?
                1 -> creative = c_2.d.t(reader, customScalarAdapters) as String?
                2 -> format = c_2.f.t(reader, customScalarAdapters) as Int?
                3 -> icon = c_2.d.t(reader, customScalarAdapters) as String?
                4 -> cover = c_2.d.t(reader, customScalarAdapters) as String?
                5 -> advertiser = c_2.d.t(reader, customScalarAdapters) as String?
                6 -> advertiserURL = c_2.d.t(reader, customScalarAdapters) as String?
                7 -> body = c_2.d.t(reader, customScalarAdapters) as String?
                8 -> headline = c_2.d.t(reader, customScalarAdapters) as String?
                9 -> callToAction = c_2.d.t(reader, customScalarAdapters) as String?
                10 -> destinationURL =
                    c_2.d.t(reader, customScalarAdapters) as String?
                11 -> profile = c_2.a(
                    c_2.b(
                        DisplayLinkAdapter
                    )
                ).t(reader, customScalarAdapters) as Profile?
                12 -> extra = c_2.a(
                    lf.a_2(
                        c_2.a(
                            c_2.b(
                                IdTextAdapter
                            )
                        ), 13
                    )
                ).t(reader, customScalarAdapters) as List<Extra>?
                13 -> asset = c_2.d.t(reader, customScalarAdapters) as String?
                14 -> creativeSize = c_2.a(
                    c_2.b(
                        SizeAdapter
                    )
                ).t(reader, customScalarAdapters) as CreativeSize?
                15 -> cpId = c_2.d.t(reader, customScalarAdapters) as String?
                16 -> browserTarget = c_2.f.t(reader, customScalarAdapters) as Int?
                else -> return RequestAd(
                    requestId!!,
                    creative,
                    format,
                    icon,
                    cover,
                    advertiser,
                    advertiserURL,
                    body,
                    headline,
                    callToAction,
                    destinationURL,
                    profile,
                    extra,
                    asset,
                    creativeSize,
                    cpId,
                    browserTarget
                )
            }
        }
    }

    /**
     * Writes fields in fieldNames order under the same names the reader expects, so a written ad
     * can be read back.
     */
    override fun w(
        writer: e_2,
        customScalarAdapters: f_2,
        value: RequestAd
    ) {
        // The key is "id", while the model property is requestId.
        writer.v("id")
        c_2.a.w(writer, customScalarAdapters, value.requestId)
        writer.v("creative")
        c_2.d.w(writer, customScalarAdapters, value.creative)
        writer.v("format")
        c_2.f.w(writer, customScalarAdapters, value.format)
        writer.v("icon")
        c_2.d.w(writer, customScalarAdapters, value.icon)
        writer.v("cover")
        c_2.d.w(writer, customScalarAdapters, value.cover)
        writer.v("advertiser")
        c_2.d.w(writer, customScalarAdapters, value.advertiser)
        writer.v("advertiserURL")
        c_2.d.w(writer, customScalarAdapters, value.advertiserURL)
        writer.v("body")
        c_2.d.w(writer, customScalarAdapters, value.body)
        writer.v("headline")
        c_2.d.w(writer, customScalarAdapters, value.headline)
        writer.v("callToAction")
        c_2.d.w(writer, customScalarAdapters, value.callToAction)
        writer.v("destinationURL")
        c_2.d.w(writer, customScalarAdapters, value.destinationURL)
        writer.v("profile")
        c_2.a(
            c_2.b(
                DisplayLinkAdapter
            )
        ).w(writer, customScalarAdapters, value.profile)
        writer.v("extra")
        c_2.a(
            lf.a_2(
                c_2.a(c_2.b(IdTextAdapter)),
                13
            )
        ).w(writer, customScalarAdapters, value.extra)
        writer.v("asset")
        c_2.d.w(writer, customScalarAdapters, value.asset)
       writer.v("creativeSize")
       c_2.a(
            c_2.b(
               SizeAdapter
             )
         ).w(writer, customScalarAdapters, value.creativeSize)
        writer.v("cpId")
        c_2.d.w(writer, customScalarAdapters, value.cpId)
        writer.v("browserTarget")
        c_2.f.w(writer, customScalarAdapters, value.browserTarget)
    }
}
