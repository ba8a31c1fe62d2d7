/*
 * A frame-by-frame linear zoom that reposts itself with postOnAnimation until the duration has
 * passed.
 */
package app.gesture

import android.os.SystemClock
import com.zenrenia.timestamp.library.jalmenix.crop.GestureCropImageView

/**
 * Zooms [view] from [startScale] by [deltaScale] about ([x], [y]) over [DURATION_MS], one step per
 * frame; the double tap posts it.
 */
class ZoomRunnable(
    val view: GestureCropImageView,
    val startScale: Float,
    val deltaScale: Float,
    val x: Float,
    val y: Float,
) : Runnable {
    /**
     * Taken at construction, so the clock starts when the runnable is built, not at its first run.
     */
    val startTime = SystemClock.uptimeMillis()

    override fun run() {
        // t is linear progress capped at 1. At 100 ms, t is 0.5 and target is startScale +
        // deltaScale/2.
        val t = minOf(1f, (SystemClock.uptimeMillis() - startTime) / DURATION_MS.toFloat())
        val target = startScale + deltaScale * t
        // postScale multiplies the current scale, so the factor target/currentScale lands each
        // frame exactly on target.
        view.postScale(target / view.currentScale, x, y)
        // The last run has t = 1, which ends exactly at startScale + deltaScale and stops the
        // reposting.
        if (t < 1f) view.postOnAnimation(this)
    }

    companion object {
        const val DURATION_MS = 200L
    }
}
