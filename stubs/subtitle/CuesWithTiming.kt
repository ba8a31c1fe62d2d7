// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package subtitle

import cue.Cue

class CuesWithTiming(@JvmField val cues: List<Cue>, @JvmField val startTimeUs: Long, @JvmField val durationUs: Long)
