// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package cue

class CueBuilder {
    @JvmField
    var text: CharSequence? = null
    @JvmField
    var textSize = 0f
    @JvmField
    var textSizeType = 0

    fun build(): Cue = Cue(text)
}
