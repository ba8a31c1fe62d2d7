// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package player

import text.CueGroup

interface PlayerListener {
    fun onMediaMetadataChanged(metadata: MediaMetadata) {}

    fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {}

    fun onCues(cues: CueGroup) {}

    fun onMetadata(metadata: TimedMetadata) {}
}
