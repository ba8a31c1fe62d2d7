// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package anim

object Interpolation {
    @JvmStatic
    fun lerp(fraction: Float, start: Int, end: Int): Int = start + Math.round(fraction * (end - start))
}
