/*
 * Adapts the callback-based Android TopicsManager to coroutines. getTopics builds a platform
 * request, suspends until the manager's result arrives, and maps it to TopicsResponse. Both
 * buildRequest and parseResponse are open, so a subclass can replace either step independently.
 */
package topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager

import b4.z_2

import kotlinx.coroutines.suspendCancellableCoroutine

abstract class TopicsProvider(val mTopicsManager: TopicsManager) {

    /**
     * The base request ignores the TopicsRequest argument entirely.
     */
    open fun buildRequest(request: TopicsRequest): GetTopicsRequest {
        return z_2.e(AdEvent.d())
            .build()
    }

    open fun parseResponse(response: GetTopicsResponse): TopicsResponse {
        // Copies only the three version and id fields per topic, and uses the one-argument
        // constructor, so encryptedTopics is always empty here.
        return TopicsResponse(response.topics.map {
            TopicInfo(
                taxonomyVersion = it.taxonomyVersion,
                modelVersion = it.modelVersion,
                topicId = it.topicId
            )
        })
    }

    companion object {

        private suspend fun fetchTopics(provider: TopicsProvider, request: TopicsRequest): TopicsResponse {
            val topicsRequest = provider.buildRequest(request)
            // The executor runs each task immediately on whatever thread submits it. Cancelling
            // the calling coroutine abandons the wait.
            val response = suspendCancellableCoroutine<GetTopicsResponse> { c ->
                provider.mTopicsManager.getTopics(topicsRequest, { it.run() }, n0.c_2(c))
            }
            return provider.parseResponse(response)
        }

    }

    open suspend fun getTopics(request: TopicsRequest) = fetchTopics(this, request)

}
