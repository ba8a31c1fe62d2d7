/*
 * Holds a 128-bit identifier as two longs and gives it value equality, hashing, unsigned ordering
 * and the hyphenated 8-4-4-4-12 hex text form. The text is written byte by byte into a fixed
 * 36-byte buffer, then decoded into a String.
 */
package util.uuid

import com.bumptech.glide.d_2
import strings.ByteStrings
import java.io.Serializable

class UuidValue(
    val mostSigBits: Long,
    val leastSigBits: Long
) : Comparable<UuidValue>,
    Serializable {

    /**
     * Returns a string representation of this value.
     */
    override fun toString(): String {
        // The byte ranges are sized so each group fills the gap before the next hyphen: 4, 2, 2, 2
        // and 6 bytes give 8, 4, 4, 4 and 12 hex characters, plus 4 hyphens, for 36 in total.
        val buffer = ByteArray(TEXT_LENGTH)

        mostSigBits.writeAsHexTo(buffer, 0, 0, 4) // aaaaaaaa
        buffer[8] = HYPHEN
        mostSigBits.writeAsHexTo(buffer, 9, 4, 6) // bbbb
        buffer[13] = HYPHEN
        mostSigBits.writeAsHexTo(buffer, 14, 6, 8) // cccc
        buffer[18] = HYPHEN
        leastSigBits.writeAsHexTo(buffer, 19, 0, 2) // dddd
        buffer[23] = HYPHEN
        leastSigBits.writeAsHexTo(buffer, 24, 2, 8) // eeeeeeeeeeee

        return ByteStrings.decode(buffer)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UuidValue) return false
        return mostSigBits == other.mostSigBits && leastSigBits == other.leastSigBits
    }

    override fun hashCode(): Int {
        // Equal values always hash alike, but values whose two halves are swapped also collide.
        return (mostSigBits xor leastSigBits).hashCode()
    }

    /** Compare the most and least significant bits with unsigned comparison. */
    override fun compareTo(other: UuidValue): Int {
        if (mostSigBits != other.mostSigBits) {
            // Flipping the sign bit makes signed comparison order the bits as unsigned:
            // 0x8000000000000000 becomes 0 and 1 becomes Long.MIN_VALUE + 1, so the former
            // compares greater.
            return (mostSigBits xor Long.MIN_VALUE).compareTo(
                other.mostSigBits xor Long.MIN_VALUE
            )
        }
        return (leastSigBits xor Long.MIN_VALUE).compareTo(
            other.leastSigBits xor Long.MIN_VALUE
        )
    }

    companion object {
        /** Returns the "nil" Uuid constant, a special case UUID where all bits are 0. */
        val NIL = UuidValue(0L, 0L)

        private const val HYPHEN = '-'.code.toByte()
        private const val TEXT_LENGTH = 36

        private fun Long.writeAsHexTo(
            buffer: ByteArray,
            startIndex: Int,
            byteStart: Int,
            byteEnd: Int
        ) = d_2.i(this, buffer, startIndex, byteStart, byteEnd)
    }
}
