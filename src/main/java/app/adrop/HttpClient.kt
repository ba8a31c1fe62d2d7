/*
 * Runs GraphQL calls and maps each outcome to an AdResponse. Clients are cached per (use,
 * endpoint) pair under a lock on the map. The endpoint is read from the system property on every
 * call, so a changed property gets its own client.
 */
package app.adrop

import com.apollographql.apollo3.ApolloCall
import com.apollographql.apollo3.ApolloClient
import model.AdErrorCode

/**
 * Sends the SDK's GraphQL operations to the ad server. The server address is a setting: the
 * system property adrop.endpoint; without it every call answers ERROR_CODE_INTERNAL.
 */
class HttpClient(val kind: Int) {

    private val clients = HashMap<Pair<Int, String>, ApolloClient>()

    /**
     * One client per use (1 remote config, 2 ad requests, 3 events) and per current endpoint.
     * Without an endpoint the client has no server address, so its calls fail inside [send].
     */
    fun apolloClient(use: Int): ApolloClient = synchronized(clients) {
        val endpoint = System.getProperty(ENDPOINT_PROPERTY) ?: ""
        clients.getOrPut(use to endpoint) {
            ApolloClient.Builder().serverUrl(endpoint).build()
        }
    }

    /** Runs the call; a GraphQL error whose extensions.code names an AdErrorCode becomes that code. */
    suspend fun send(call: ApolloCall<*>): AdResponse =
        try {
            val response = call.execute()
            val code = response.errors?.firstOrNull()?.extensions?.get("code")?.toString()
            // A code X maps to ERROR_CODE_X when such a constant exists; an unknown code, or
            // errors with no code, become ERROR_CODE_INTERNAL, and no errors give null.
            val errorCode = code?.let { c -> AdErrorCode.values().firstOrNull { it.name == "ERROR_CODE_$c" } }
                ?: if (response.errors.isNullOrEmpty()) null else AdErrorCode.ERROR_CODE_INTERNAL
            AdResponse(response, errorCode)
        } catch (e: Exception) {
            AdResponse(null, AdErrorCode.ERROR_CODE_INTERNAL)
        }

    companion object {
        const val ENDPOINT_PROPERTY = "adrop.endpoint"
    }
}
