// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package subtitle

import app.util2.Consumer

interface SubtitleParser {
    fun parse(data: ByteArray, offset: Int, length: Int, outputOptions: OutputOptions, output: Consumer)
}
