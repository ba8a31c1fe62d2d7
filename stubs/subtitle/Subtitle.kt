// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package subtitle

import cue.Cue

interface Subtitle {
    fun getNextEventTimeIndex(timeUs: Long): Int

    fun getEventTimeCount(): Int

    fun getEventTime(index: Int): Long

    fun getCues(timeUs: Long): List<Cue>
}
