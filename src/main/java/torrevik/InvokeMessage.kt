/*
 * Carries the non-null message string returned by the Invoke mutation.
 */
package torrevik

data class InvokeMessage(
    val message: String
) {
    override fun toString(): String = "Invoke(message=$message)"
}
