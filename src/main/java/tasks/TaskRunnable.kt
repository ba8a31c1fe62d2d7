/*
 * Starts a session refresh on the SDK's task runner unless one is already flagged as running. It
 * then registers AdsInitializer on the process lifecycle, which brings the observer up to the
 * current lifecycle state.
 */
package tasks

import androidx.lifecycle.ProcessLifecycleOwner
import app.adrop.AdSdk
import app.adrop.AdsInitializer
import refresh.SessionRefreshJob

/**
 * A main-thread step of the SDK start. Kind 15: fetch the remote config once and follow the
 * process lifecycle (refresh on coming to the foreground, metrics flush on going to the
 * background).
 */
class TaskRunnable(val kind: Int) : Runnable {
    override fun run() {
        val sdk = AdSdk.instance
        val store = sdk.sessionManager
        // The flag is set before the job is submitted, so a repeat run while it stays set queues
        // no second refresh.
        if (!store.refreshing) {
            store.refreshing = true
            sdk.taskRunner.submit(SessionRefreshJob(sdk, store, null, 3))
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(AdsInitializer)
    }
}
