/*
 * Pairs an optional extra id with its text, printed as id and text.
 */
package torrevik

data class Extra(
    val extraId: String?,
    val extraText: String?
) {
    override fun toString(): String = "Extra(id=$extraId, text=$extraText)"
}
