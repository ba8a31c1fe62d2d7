/*
 * Sets up process-wide state before any activity starts: the shared preference store, remote
 * config, ads, billing and activity tracking. It also gives WorkManager a default configuration.
 * The companion object holds the app instance and the store, and preferences and preferenceStore
 * are two getters for the same prefs. onCreate assigns prefs, fetches remote config at most hourly
 * and reads BillingManager.client and AdService.adQueues so their first-access setup runs here. It
 * then rewrites stored USER_INTERESTS into plain keys and reports them to analytics before
 * registering the lifecycle callbacks.
 */
package com.zenrenia.timestamp

import ads.AdService
import ads.BillingManager
import analytics.UserTraits
import android.app.Application
import androidx.work.Configuration
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import lifecycle.ActivityLifecycleTracker
import prefs.PreferenceStore
import splash.SplashController
import app.adrop.AdropInitializer
import app.adrop.SplashLifecycleCallbacks

class TSApp : Application(), Configuration.Provider {

    /** WorkManager starts on first use with this (the SDK's metrics flush). */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    companion object {
        lateinit var instance: TSApp
        lateinit var prefs: PreferenceStore
        val preferences: PreferenceStore get() = prefs
        val preferenceStore: PreferenceStore get() = prefs
        var lastActivityName: String = ""
        var currentActivityName: String = ""
        var previousActivityName: String = ""
        var tagValue: String = ""
        var labelValue: String = ""
    }

    override fun onCreate() {
        // prefs is assigned before super.onCreate, so the store exists before anything else in
        // this method runs.
        prefs = PreferenceStore().apply { value = "" }
        super.onCreate()
        instance = this

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val settings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds((60 * 60 * 1).toLong())
            .build()
        remoteConfig.setConfigSettingsAsync(settings)
        // The fetch result isn't waited on, so startup continues while it runs, and neither
        // outcome triggers any action.
        remoteConfig.fetchAndActivate().addOnCompleteListener {
            when (it.isSuccessful) {
                true -> {

                }
                else -> { }
            }
        }

        AdropInitializer.initialize(this)


        BillingManager.client
        AdService.adQueues


        TSApp.prefs

        // Normalize stored USER_INTERESTS segment keys
        val prefs = PreferenceStore.preferences()
        val rawInterests = prefs.getString("USER_INTERESTS", "") ?: ""
        // There are three cases. If the value is empty and onboarding is done, "unknown" is
        // stored. If the value starts with "seg_", each key is mapped. Anything else, including an
        // empty value before onboarding, yields null, and nothing is written or reported.
        val normalizedInterests = if (rawInterests.isEmpty() && prefs.getBoolean("IS_ONBOARDING_COMPLETED", false)) {
            // Onboarding finished without stored interests: save "unknown"
            PreferenceStore.putString("USER_INTERESTS", "unknown")
            "unknown"
        } else if (rawInterests.startsWith("seg_")) {
            // For example, "seg_study, seg_workout,custom" becomes "study,exercise,custom".
            // Unmapped entries pass through trimmed, and only the first entry needs the prefix to
            // reach this branch.
            val normalized = rawInterests
                .split(",")
                .map { seg -> seg.trim() }
                .map { seg ->
                    when (seg) {
                        "seg_daily" -> "daily"
                        "seg_study" -> "study"
                        "seg_workout" -> "exercise"
                        "seg_parenting" -> "parenting"
                        "seg_diet" -> "diet"
                        "seg_work" -> "work"
                        "seg_unknown" -> "unknown"
                        else -> seg
                    }
                }.joinToString(",")
            PreferenceStore.putString("USER_INTERESTS", normalized)
            normalized
        } else null

        // Only a value written on this launch reaches analytics and UserTraits, so already-plain
        // interests are not sent again.
        normalizedInterests?.let {
            FirebaseAnalytics.getInstance(this).setUserProperty("interests", it)
            UserTraits.setInterests(it)
        }


        registerActivityLifecycleCallbacks(
            SplashLifecycleCallbacks(SplashController()) { }
        )

        // Registered after the splash callbacks, so this tracker receives each activity event
        // second.
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
    }
}
