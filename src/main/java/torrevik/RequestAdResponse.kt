package torrevik

import com.apollographql.apollo3.api.Query

/** Data of the RequestAd query; requestAd is null when the server has no ad (no fill). */
data class RequestAdResponse(
    val requestAd: RequestAd?
) : Query.Data
