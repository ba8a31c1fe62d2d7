/*
 * Shared base for the app's activities. In onCreate it turns on edge-to-edge drawing, gets the
 * analytics instance and creates a coroutine job. It cancels that job in onDestroy, and on each
 * resume it reports the screen name and shifts the current and previous activity names in TSApp.
 * Companion helpers build explicit intents, copy optional extras into them and start the target,
 * either plainly or for a result.
 */
package com.zenrenia.timestamp.view

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenrenia.timestamp.TSApp
import androidx.core.view.WindowCompat
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity(), CoroutineScope {

    companion object {
        /**
         * When newTask is true, the target gets the clear-top and single-top flags, and this
         * activity finishes right after startActivity, so it leaves the back stack.
         */
        fun launchActivity(
            activity: BaseActivity,
            activityClass: Class<*>,
            bundle: Bundle? = null,
            noTransition: Boolean = true,
            newTask: Boolean = false
        ) {
            val intent = Intent(activity, activityClass)
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            activity.startActivity(intent)
            if (newTask) {
                activity.finish()
            }
            if (!noTransition) {
                activity.overridePendingTransition(0, 0)
            }
        }

        /** Starts activityClass for a result under requestCode, with bundle copied into the extras. */
        fun launchActivity(activity: BaseActivity, activityClass: Class<*>, bundle: Bundle?, requestCode: Int) {
            val intent = Intent(activity, activityClass)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            activity.startActivityForResult(intent, requestCode)
        }

        const val DEFAULT_FLAG = MODE_PRIVATE
    }

    init {
        // Created when the activity is constructed; its value is never read
        lazy { this }
    }

    /**
     * Created in onCreate and cancelled in onDestroy. coroutineContext reads it, so launching a
     * coroutine before onCreate throws, because the lateinit field is still unset.
     */
    private lateinit var job: CompletableJob
    internal lateinit var analytics : FirebaseAnalytics

    /**
     * analytics is assigned in onCreate, so calling this earlier throws an uninitialized lateinit
     * error.
     */
    fun getAnalytics() : FirebaseAnalytics {
        return analytics
    }

    fun analytics(): FirebaseAnalytics = analytics

    open fun logEvent(name: String) = analytics.logEvent(name, null)

    fun launchActivity(activityClass: Class<*>, bundle: Bundle?, requestCode: Int) =
        launchActivity(this, activityClass, bundle, requestCode)

    /**
     * Coroutines launched from subclasses run on the main thread and are all cancelled together
     * when onDestroy cancels the job.
     */
    override val coroutineContext
        get() = Dispatchers.Main + job

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        analytics = FirebaseAnalytics.getInstance(this)
        job = Job()
    }

    /**
     * Final, so no subclass can skip the job cancellation.
     */
    final override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The screen name is the simple class name; for example,
        // com.zenrenia.timestamp.view.main.PhotoActivity gives PhotoActivity. The old current name
        // moves to previousActivityName before the new one replaces it.
        analytics.setCurrentScreen(this, javaClass.name.split(".").lastOrNull() ?: "", null)
        TSApp.previousActivityName = TSApp.currentActivityName
        TSApp.currentActivityName = javaClass.name
    }
}
