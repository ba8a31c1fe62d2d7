// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package animation

import android.animation.ValueAnimator

class ScaleChangeListener : ValueAnimator.DurationScaleChangeListener {
    override fun onChanged(scale: Float) {}
}
