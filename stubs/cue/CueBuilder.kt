// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package cue

class CueBuilder {
    @JvmField
    var text: CharSequence? = null

    fun build(): Cue = Cue(text)
}
