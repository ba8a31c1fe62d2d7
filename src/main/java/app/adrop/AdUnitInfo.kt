/*
 * Pairs an ad unit id with its format; toString prints both.
 */
package app.adrop

data class AdUnitInfo(
    val id: String,
    val format: AdType,
) {
    override fun toString(): String = "AdUnit(id=$id, format=$format)"
}
