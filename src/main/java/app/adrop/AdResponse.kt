package app.adrop

import com.apollographql.apollo3.api.ApolloResponse
import model.AdErrorCode

/** The server's answer to one operation, or the error code that stands in for it. */
class AdResponse(
    val response: ApolloResponse<*>?,
    val errorCode: AdErrorCode?,
)
