/*
 * Holds a nullable text and timestamp as a Stamp of kind 20. Equality and hashing use both fields,
 * with a null field hashing as 0, and toString shows only the text (empty when null).
 */
package stamp

class StampText(val text: String?, val timestamp: Long?) : Stamp() {

    override val kind: Int get() = 20

    override fun equals(other: Any?): Boolean {
        return other is StampText
            && other.timestamp == timestamp
            && other.text == text

    }

    override fun hashCode(): Int {
        return 31 * (timestamp?.hashCode() ?: 0) + (text?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return text ?: ""
    }

}
