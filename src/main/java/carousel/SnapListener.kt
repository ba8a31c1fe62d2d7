/*
 * A fun interface, so CarouselSnapHelper.listener can take a lambda.
 */
package carousel

/**
 * Told the adapter position of the item the carousel has settled on.
 */
fun interface SnapListener {
    fun onSnap(position: Int)
}
