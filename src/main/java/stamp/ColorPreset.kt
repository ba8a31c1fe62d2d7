/*
 * Maps the stamp colours to their stored ARGB ints and back. A stored int that matches no preset
 * resolves to White, so an unknown saved value still gives a usable colour.
 */
package stamp

// The stamp text colours in palette order; value is the ARGB colour stored under "STAMP_COLOR".
enum class ColorPreset(val value: Int) {
    White(0xFFFFFFFF.toInt()),
    Black(0xFF000000.toInt()),
    Yellow(0xFFFFD600.toInt()),
    Orange(0xFFFF9100.toInt()),
    Red(0xFFFF3B30.toInt()),
    Pink(0xFFFF4081.toInt()),
    Blue(0xFF2979FF.toInt()),
    Green(0xFF00C853.toInt());

    val color: Int get() = value
    val colorInt: Int get() = value

    companion object {
        /** The preset of the stored colour; white (the default -1) when none matches. */
        fun fromValue(value: Int): ColorPreset = values().firstOrNull { it.value == value } ?: White

        /**
         * Uses the same lookup as fromValue, including the White fallback.
         */
        fun fromColor(color: Int): ColorPreset = fromValue(color)
    }
}
