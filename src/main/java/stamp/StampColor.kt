/*
 * Wraps a ColorPreset as a Stamp of kind 32. Equality and hashing depend only on the preset, so
 * any two instances over the same preset are interchangeable.
 */
package stamp

class StampColor(val type: ColorPreset) : Stamp() {

    val color: ColorPreset get() = type

    override val kind: Int get() = 32

    override fun equals(other: Any?): Boolean {
        return other is StampColor
            && other.type == type
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

    override fun toString(): String {
        return "StampColor(type=$type)"
    }

    companion object {
        /**
         * Built once, with one entry per ColorPreset in declaration order.
         */
        val all: List<StampColor> = ColorPreset.values().map { StampColor(it) }
        val paletteItems: List<Stamp> get() = all

        /**
         * Delegates the int-to-preset mapping to ColorPreset.fromValue and wraps the result in a
         * new instance rather than reusing an entry from all.
         */
        fun fromValue(value: Int): StampColor = StampColor(ColorPreset.fromValue(value))
    }

}
