/*
 * Calls TSApp.onCreate again on the running application and checks what it does to stored
 * preferences. Stored interests are rewritten and mirrored to Firebase Analytics, and an onboarded
 * user with no interests gets "unknown".
 */
package com.zenrenia.timestamp

import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.PreferenceStore

@RunWith(RobolectricTestRunner::class)
class TSAppTest {

    @Test
    fun startUpRewritesOldInterestKeys() {
        // The stored value has old seg_ keys and a space after the comma; the expected
        // "diet,exercise" shows that both are normalised.
        PreferenceStore.putString("USER_INTERESTS", "seg_diet, seg_workout")
        TSApp.instance.onCreate()
        assertEquals("diet,exercise", TSApp.preferences.getUserInterests())
        assertEquals("diet,exercise", FirebaseAnalytics.getInstance(TSApp.instance).userProperties["interests"])
    }

    @Test
    fun startUpStoresUnknownAfterOnboardingWithoutInterests() {
        PreferenceStore.putBoolean("IS_ONBOARDING_COMPLETED", true)
        TSApp.instance.onCreate()
        assertEquals("unknown", PreferenceStore.interests())
    }
}
