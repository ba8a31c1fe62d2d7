package app.ads.adapter

import torrevik.RequestAd
import torrevik.RequestAdResponse
import api.query.a_2
import api.query.c_2
import api.query.f_2
import w5.d_2
import w5.e_2

/**
 * Holds the nullable "requestAd" object; an absent field leaves the response with a null ad.
 */
object RequestAdAdapter : a_2<RequestAdResponse> {
    private val fieldNames = listOf("requestAd")
    override fun t(
        reader: d_2,
        customScalarAdapters: f_2
    ): RequestAdResponse {
        var requestAd: RequestAd? = null
        while (reader.H(fieldNames) == 0) {
          requestAd = c_2.a(
              c_2.b(
                  AdAdapter
              )
          ).t(reader, customScalarAdapters) as RequestAd?
        }
        return RequestAdResponse(requestAd)
    }

    override fun w(
        writer: e_2,
        customScalarAdapters: f_2,
        value: RequestAdResponse
    ) {
        writer.v("requestAd")
        c_2.a(
            c_2.b(
                AdAdapter
            )
        ).w(writer, customScalarAdapters, value.requestAd)
    }
}
