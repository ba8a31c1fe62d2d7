/*
 * Calls RefreshController.restartAll on low memory, and on any trim level at or above
 * TRIM_MEMORY_RUNNING_LOW. Configuration changes are ignored.
 */
package ad.refresh

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import io.adrop.adrop_ads_backfill.refresh.RefreshController

internal class ComponentCallbackTracker : ComponentCallbacks2 {
    override fun onConfigurationChanged(newConfig: Configuration) {}
    override fun onLowMemory() {
        RefreshController.restartAll()
    }

    override fun onTrimMemory(level: Int) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            RefreshController.restartAll()
        }
    }
}
