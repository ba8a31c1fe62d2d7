package lifecycle.bridge

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

// Lazily yields this view followed by every view nested below it
fun View.forSubtree(): Sequence<View> = sequence {
    // Yields the root first, so a plain View gives a one-element sequence.
    yield(this@forSubtree)
    if (this@forSubtree is ViewGroup) {
        yieldAll(this@forSubtree.descendants)
    }
}
