// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package webvtt

import cue.CueBuilder

class WebvttCueInfoBuilder {
    @JvmField
    var text: CharSequence? = null

    fun toCueBuilder(): CueBuilder {
        // Only the text is copied here. Media3 also copies the positioning fields.
        val builder = CueBuilder()
        builder.text = text
        return builder
    }
}
