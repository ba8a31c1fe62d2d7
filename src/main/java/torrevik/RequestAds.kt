package torrevik

import com.apollographql.apollo3.api.Query

/** Data of the RequestAds query: the unit's campaign list. */
data class RequestAds(
    val requestAds: List<AdData?>?
) : Query.Data
