/*
 * Keeps one BillingHolder in the registry's observers list only while the observed lifecycle is at
 * or above a given state, runs the registry's callback after each add or remove, and unregisters
 * the holder when the lifecycle is destroyed.
 */
package lifecycle.bridge

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList

class LifecycleStateObserver(
    @JvmField val observerOwner: ObserverRegistry,
    @JvmField val lifecycleState: Lifecycle.State,
    @JvmField val observer: BillingHolder
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val owner = observerOwner
        val callback = owner.callback
        val observers: CopyOnWriteArrayList<BillingHolder> = owner.observers
        // Event that brings the lifecycle up to the given state
        val targetEvent = when (lifecycleState) {
            Lifecycle.State.CREATED -> Lifecycle.Event.ON_CREATE
            Lifecycle.State.STARTED -> Lifecycle.Event.ON_START
            Lifecycle.State.RESUMED -> Lifecycle.Event.ON_RESUME
            else -> null
        }
        val provider = observer
        if (event == targetEvent) {
            observers.add(provider)
            callback.run()
            return
        }
        val destroyEvent = Lifecycle.Event.ON_DESTROY
        // This check runs before the release event, so for CREATED the holder is unregistered
        // rather than removed, and the callback is not run here.
        if (event == destroyEvent) {
            owner.unregister(provider)
            return
        }
        // Event that brings the lifecycle down from the given state
        val releaseEvent = when (lifecycleState) {
            Lifecycle.State.CREATED -> Lifecycle.Event.ON_DESTROY
            Lifecycle.State.STARTED -> Lifecycle.Event.ON_STOP
            Lifecycle.State.RESUMED -> Lifecycle.Event.ON_PAUSE
            else -> null
        }
        if (event == releaseEvent) {
            observers.remove(provider)
            callback.run()
        }
    }
}
