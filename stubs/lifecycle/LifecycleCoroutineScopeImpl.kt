// Stand-in for a library internal (androidx lifecycle scope registration) that only a library branch of ads.adrop.PhotoTask uses.
package lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleCoroutineScopeImpl(val lifecycle: Lifecycle) : LifecycleEventObserver {
    /**
     * No-op here; androidx's removes itself and cancels once destroyed.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {}
}
