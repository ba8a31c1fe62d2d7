/*
 * Holds the topics and encrypted topics from a topics call, compared as unordered collections.
 */
package topics

import java.util.Objects

class TopicsResponse(
    val topics: List<TopicInfo>,
    val encryptedTopics: List<String>
) {

    /**
     * Used when only plain topics exist, so encryptedTopics is empty.
     */
    constructor(topics: List<TopicInfo>) : this(topics, emptyList())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TopicsResponse) return false
        // Requires equal sizes and equal sets, so order is ignored. Multiplicity is not fully
        // checked: [a, a, b] and [a, b, b] both have size 3 and the set {a, b}, so they compare
        // equal.
        return topics.size == other.topics.size
            && encryptedTopics.size == other.encryptedTopics.size
            && topics.toSet() == other.topics.toSet()
            && encryptedTopics.toSet() == other.encryptedTopics.toSet()
    }

    /**
     * Hashes the lists as sets, so two equal responses with different ordering hash
     * alike.
     */
    override fun hashCode() = Objects.hash(topics.toSet(), encryptedTopics.toSet())

    override fun toString(): String {
        return "GetTopicsResponse: Topics=$topics, EncryptedTopics=$encryptedTopics"
    }

}
