package inputs

import com.apollographql.apollo3.api.Optional

/** Screen size in pixels, written as w and h. */
data class ScreenSize(
    val w: Optional<Double?> = Optional.Absent,
    val h: Optional<Double?> = Optional.Absent,
)
