// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package webvtt

object WebvttCueParser {
    @JvmStatic
    fun parseCueSettings(settings: String, builder: WebvttCueInfoBuilder) {
    }

    @JvmStatic
    fun parseCueText(id: String?, text: String, styles: List<Any?>): CharSequence = text
}
