package inputs

import com.apollographql.apollo3.api.Optional

/**
 * Input of the Invoke mutation (InvokeInput), written as uid, key, value, time and reset.
 */
data class EventBody(
    val uid: String,
    val placementId: String,
    val extraId: Optional<String?> = Optional.Absent,
    val timestamp: Long,
    val eventCode: Optional<Any?> = Optional.Absent,
)
