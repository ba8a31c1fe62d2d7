// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package card

object CardPadding {
    @JvmStatic
    fun horizontalPadding(cornerRadius: Float, elevation: Float, preventCornerOverlap: Boolean): Float =
        elevation + if (preventCornerOverlap) (1 - Math.cos(Math.toRadians(45.0)).toFloat()) * cornerRadius else 0f

    @JvmStatic
    fun verticalPadding(cornerRadius: Float, elevation: Float, preventCornerOverlap: Boolean): Float =
        elevation * 1.5f + if (preventCornerOverlap) (1 - Math.cos(Math.toRadians(45.0)).toFloat()) * cornerRadius else 0f
}
