package com.zenrenia.timestamp.core

class PhotoSessionTracker {

    /**
     * Groups one date's sessions; dayOfWeek is stored as given, with no check against date.
     */
    data class DailyPhotoSession(
        val date: String,
        val dayOfWeek: Int,
        val sessions: MutableList<Session>
    )

    data class Session(
        val startTime: Long,      // Session start timestamp
        val photoCount: Int,      // Number of photos taken during this session
        val endTime: Long         // Session end timestamp
    )
}
