/*
 * Moves one activity into the foreground and back out to test the SDK's process-lifecycle hooks.
 * Resuming fetches the remote config again, and going to the background runs the metrics flush
 * worker, which sends custom properties and resets their pending time. The lifecycle-process
 * provider is set up before each test, so ProcessLifecycleOwner reports these transitions.
 */
package app.adrop

import android.app.Activity
import android.os.Looper
import androidx.core.content.edit
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.work.WorkInfo
import androidx.work.WorkManager
import io.adrop.ads.metrics.AdropMetricsFlushWorker
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The SDK follows the process lifecycle: refresh on coming to the foreground, metrics flush in the background. */
@RunWith(RobolectricTestRunner::class)
class AdsInitializerLifecycleTest {
    private val app = RuntimeEnvironment.getApplication()

    // Robolectric creates no provider of the manifest; this one is what Android starts before the app.
    @Before fun processLifecycle() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "${app.packageName}.lifecycle-process")
    }

    private fun toBackground(activity: org.robolectric.android.controller.ActivityController<Activity>) {
        // Pause then stop is the order an activity goes through when it leaves the screen.
        activity.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // ProcessLifecycleOwner's stop delay
    }

    @Test fun foregroundRefetchesRemoteConfig() {
        val server = SdkTestServer.start(app)
        // Counts config fetches so far, since the test only needs that count to grow.
        val configs = { server.operations.count { it == "GetRemoteConfig" } }
        val before = configs()
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        // Waits for a new fetch and for the refresh flag to drop, so backgrounding doesn't race an
        // unfinished refresh.
        SdkTestServer.waitFor { configs() > before && !AdSdk.instance.sessionManager.refreshing }
        toBackground(activity)
        assertTrue(configs() > before)
    }

    @Test fun backgroundFlushesCustomProperties() {
        val server = SdkTestServer.start(app)
        val prefs = app.getSharedPreferences("io.adrop.ads", 0)
        // A non-zero pending time is what the flush must send and then reset to 0.
        prefs.edit(commit = true) { putLong("CUSTOM_PROPERTY_REQUEST_AT", 1L) }
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        SdkTestServer.waitFor { !AdSdk.instance.sessionManager.refreshing }
        toBackground(activity)
        // Looks up work tagged with the worker's class name, where any SUCCEEDED entry means a
        // flush ran to completion.
        val flushed = { WorkManager.getInstance(app).getWorkInfosByTag(AdropMetricsFlushWorker::class.java.name).get().any { it.state == WorkInfo.State.SUCCEEDED } }
        SdkTestServer.waitFor(flushed)
        // waitFor gives up silently after its timeout, so this assert is what fails a flush that
        // never succeeded.
        assertTrue(flushed())
        assertTrue(server.operations.contains("Invoke")) // SET_PROPERTY
        assertEquals(0L, prefs.getLong("CUSTOM_PROPERTY_REQUEST_AT", 0L))
    }
}
