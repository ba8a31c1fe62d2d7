package io.adrop.adrop_ads_backfill.refresh

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap

/** Refresh of backfill ads: the backfill unit of each native ad, and work on the main thread. */
object RefreshController {
    /** Backfill unit id of each loaded native ad, keyed by the ad's identity hash. */
    val adUnitIds = ConcurrentHashMap<Int, String>()

    /** Runs [block] at once on the main thread, or posts it there from another thread. */
    fun runOnMain(block: () -> Any?) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post { block() }
    }
}

/** Whether AdropBackfill has set up refresh for the app's lifecycle; set once on activation. */
@Volatile
internal var lifecycleRegistered = false

/** Called once by AdropBackfill.activate. */
internal fun RefreshController.registerLifecycleCallbacks() {
    lifecycleRegistered = true
}
