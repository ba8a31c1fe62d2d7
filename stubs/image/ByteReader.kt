// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package image

import java.io.IOException

interface ByteReader {
    fun readUnsignedShort(): Int

    fun readBytes(length: Int, bs: ByteArray): Int

    fun readByte(): Short

    fun skip(total: Long): Long

    class EndOfFileException : IOException("Unexpectedly reached end of a file")
}
