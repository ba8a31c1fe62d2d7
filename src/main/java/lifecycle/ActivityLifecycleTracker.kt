/*
 * Lifecycle callback that stores the class name of each activity, as it pauses, in a static field
 * of TSApp. All other events are ignored.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.zenrenia.timestamp.TSApp

// Records the activity that last left the screen; the albums tab reads it when it comes back.
class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
        // A pause always comes before the next activity resumes, so a reader in onResume sees the
        // activity that was on screen before it.
        TSApp.lastActivityName = activity.javaClass.name
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
