/*
 * Runs as a single Robolectric test that boots the app and reports what its first screen shows.
 * The companion's @BeforeClass hook starts the ad server once and passes its endpoint and player
 * base on as system properties. The test then picks a launch intent and works through a queue of
 * intents: it builds each activity in turn and queues the in-package activities that activity
 * starts. The activity kept at the end is drawn into a bitmap and saved as a PNG, and texts()
 * walks its view tree to print every visible, non-blank TextView string.
 */
package com.zenrenia.timestamp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adserver.AdServer
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): starts the stand-in ad server, boots the app in Robolectric from the
 * manifest's launcher (-Dstart.onboarded=true: after onboarding), or from -Dstart.activity with
 * -Dstart.extras=key=value,key=value, follows the activities it starts, lets the main looper run,
 * saves target/start.png and prints the activity and the texts on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    companion object {
        @JvmStatic
        @BeforeClass
        fun adServer() {
            // Set in @BeforeClass, so both properties exist before start() builds any activity;
            // the server is started once per class, not per test.
            val server = AdServer().start()
            System.setProperty("adrop.endpoint", server.endpoint)
            System.setProperty("adrop.player", server.playerBase)
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric creates no provider of the manifest; Android starts this one before the app.
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer::class.java, "${app.packageName}.lifecycle-process")
        // A returning user's start: onboarding was done on an earlier run.
        if (System.getProperty("start.onboarded") == "true") prefs.PreferenceStore.putBoolean("IS_ONBOARDING_COMPLETED", true)
        // An empty start.activity counts as unset, so the manifest's launcher intent is used; the
        // !! stops the run if the package has no launcher.
        var intent = System.getProperty("start.activity")?.takeIf { it.isNotEmpty() }
            ?.let { Intent().setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Each pair is split at its first '=', so "a=b=c" gives key "a" and value "b=c"; items
        // without '=' are dropped, and every value is put as a String extra.
        System.getProperty("start.extras")?.split(',')?.filter { it.contains('=') }
            ?.forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        var activity: Activity? = null
        val queue = ArrayDeque(listOf(intent))
        // At most six activities are built, which bounds a chain of activities that keep starting
        // one another; the loop also ends as soon as the queue is empty.
        for (step in 0 until 6) {
            val next = queue.removeFirstOrNull() ?: break
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(next.component!!.className) as Class<Activity>
            val started = Robolectric.buildActivity(cls, next).setup().get()
            // About three seconds of idling with real sleeps in between, so work finished on
            // background threads has time to post back to the main thread.
            repeat(60) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
            // A finishing activity, such as one that only redirects, is kept only when nothing is
            // kept yet, so the screen reported is the last one that stayed open.
            if (!started.isFinishing || activity == null) activity = started
            while (true) {
                // Moves every intent started so far into the queue; the first intent aimed at
                // another package ends the draining, and any intents after it stay in the shadow's
                // list until the next step.
                queue.addLast(shadowOf(app).nextStartedActivity?.takeIf { it.component?.packageName == app.packageName } ?: break)
            }
        }
        val view = activity!!.window.decorView
        // Both sides are at least 1 because createBitmap rejects a zero size, which a window that
        // was never laid out would give.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("activity: ${activity.javaClass.name}")
        texts(view).forEach { println("text: $it") }
        println("screenshot: target/start.png")
    }

    /**
     * INVISIBLE and GONE subtrees are skipped whole; children are visited in index order, so texts
     * come out depth-first in view-tree order.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
