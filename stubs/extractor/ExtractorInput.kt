// Stand-in for a library internal (a media extractor's input) that only a library helper of AppUtils calls.
package extractor

interface ExtractorInput {
    fun peekFully(offset: Int, length: Int, target: ByteArray)
    fun skipFully(length: Int)
}
