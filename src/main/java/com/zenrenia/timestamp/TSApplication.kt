/*
 * Sets up process-wide services when the app process starts. It stores the Application instance in
 * a companion field for static access, starts Firebase Analytics and Crashlytics through Fabric,
 * initializes the shared AdManager and registers ad test devices. It then creates a TSIAP instance
 * and configures an object obtained from e.a.a.a_2, with RateListener as its callback.
 */
package com.zenrenia.timestamp

import android.annotation.SuppressLint
import android.app.Application
import com.zenrenia.timestamp.iap.TSIAP
import com.zenrenia.timestamp.manager.AdManager
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.facebook.ads.AdSettings
import com.google.firebase.analytics.FirebaseAnalytics
import e.a.a.e_2
import io.fabric.sdk.android.Fabric

class TSApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        // Assigned before any other setup so everything below can already read
        // TSApplication.context; reading this lateinit field before onCreate runs throws
        // UninitializedPropertyAccessException.
        TSApplication.context = this

        FirebaseAnalytics.getInstance(this)

        Fabric.with(this, Crashlytics())

        AdManager.instance.initialize(this, "ca-app-pub-0000000000000000~0000000000")

        AdSettings.addTestDevice("00000000-0000-0000-0000-000000000001")
        AdSettings.addTestDevice("00000000-0000-0000-0000-000000000002")
        AdSettings.addTestDevice("00000000-0000-0000-0000-000000000003")

        TSIAP(this)

        val ratingHandler = e.a.a.a_2.a(this).apply {
            a(0)
            b(5)
            c(7)
            a(false)
            this.a(RateListener)
        }
    }

    // Logs which button of the rating dialog was pressed.
    private object RateListener: e_2{
        override fun a(button: Int) {
            // Codes -3, -2 and -1 each map to one fixed rate attribute; any other code, including
            // 0 or positive values, is logged as unknown.
            when(button){
                -3 -> Answers.getInstance().logCustom(CustomEvent("RateIt").putCustomAttribute("rate", "neutral"))
                -2 -> Answers.getInstance().logCustom(CustomEvent("RateIt").putCustomAttribute("rate", "cancel"))
                -1 -> Answers.getInstance().logCustom(CustomEvent("RateIt").putCustomAttribute("rate", "rateIt"))
                else -> Answers.getInstance().logCustom(CustomEvent("RateIt").putCustomAttribute("rate", "unknown"))
            }
        }
    }

    companion object {
        /**
         * The stored object is the Application itself, which lives as long as the process, so the
         * static-field lint warning is suppressed.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var context: TSApplication

        val isDebugEnabled = false
    }
}
