/*
 * Scrolls a PaletteFragment's list to a position. Kind 0 smooth-scrolls there. Any other kind
 * jumps there, then schedules a smooth scroll 50 ms later.
 */
package app.dispatch

class PaletteScrollTask(val fragment: PaletteFragment, val position: Int, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> with(fragment) {
                smoothScroller.targetPosition = position
                recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
            }
            else -> with(fragment) {
                recyclerView.scrollToPosition(position)
                scheduleScrollTo(position)
            }
        }
    }
}
