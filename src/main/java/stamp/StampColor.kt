package stamp

class StampColor(val type: AdPlacement) : Stamp() {

    override val kind: Int get() = 32

    override fun equals(other: Any?): Boolean {
        // Equality and hash depend only on type, so stamps of one type are interchangeable.
        return other is StampColor
            && other.type == type
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

    override fun toString(): String {
        return "StampColor(type=$type)"
    }

}
