/*
 * Holds a creative's optional width and height, printed as w and h.
 */
package torrevik

data class CreativeSize(
    val width: Double?,
    val height: Double?
) {
    override fun toString(): String = "CreativeSize(w=$width, h=$height)"
}
