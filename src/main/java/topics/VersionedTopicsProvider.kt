/*
 * Chooses, per integer variant, whether building the request and parsing the response use its own
 * logic or the base class behaviour.
 */
package topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager

import b4.z_2

import nk.a_2

class VersionedTopicsProvider(
    manager: TopicsManager,
    val variant: Int
) : TopicsProvider(manager) {

    override fun buildRequest(request: TopicsRequest): GetTopicsRequest {
        return when (variant) {
            // Variants 0, 1, 2 and 4 also forward shouldRecordObservation from the request. Any
            // other variant uses the base request, which ignores the argument.
            0, 1, 2, 4 -> z_2.e(AdEvent.d())
                .setShouldRecordObservation(request.shouldRecordObservation)
                .build()
            else -> super.buildRequest(request)
        }
    }

    override fun parseResponse(response: GetTopicsResponse): TopicsResponse {
        return when (variant) {
            // Variants 0 and 2 hand the whole platform response to a_2.j. Every other variant uses
            // the base field-by-field mapping.
            0, 2 -> a_2.j(response)
            else -> super.parseResponse(response)
        }
    }

}
