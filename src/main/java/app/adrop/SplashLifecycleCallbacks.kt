/*
 * An application-wide lifecycle hook that decides once per process whether to show the splash ad
 * over the launcher screen. It also reports when that splash screen finally closes.
 */
package app.adrop

import android.app.Activity
import android.app.Application
import android.os.Bundle
import io.adrop.ads.splash.AdropSplashAdActivity
import splash.SplashController

/**
 * Registered by TSApp: on a cold start (the first app screen created in the process is the
 * launcher) that screen gets the splash ad on top;
 * [onClosed] runs when the splash ad screen goes away.
 */
class SplashLifecycleCallbacks(
    private val controller: SplashController,
    private val onClosed: () -> Unit,
) : Application.ActivityLifecycleCallbacks {
    /**
     * Only the first app screen created in the process is considered. The flag flips before the
     * later checks, so a restored or non-launcher first screen still uses up the one chance.
     */
    private var first = true

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // SDK screens return before touching first, so the splash activity itself never counts as
        // the first app screen.
        if (activity is AdropSplashAdActivity || activity.javaClass.name.startsWith("io.adrop.")) return
        if (!first) return
        first = false
        // A non-null bundle means the screen is being recreated, not cold-started.
        if (savedInstanceState != null) return
        val launcher = activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.component
        // A null launcher component never equals the activity's component, so no splash is shown.
        if (activity.componentName == launcher) controller.show(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // isFinishing leaves out a destroy caused by a configuration change.
        if (activity is AdropSplashAdActivity && activity.isFinishing) onClosed()
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
