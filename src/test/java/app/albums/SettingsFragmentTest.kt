/*
 * Hosts SettingsFragment in a bare AppCompatActivity and checks its rows. Camera switches write
 * their PreferenceStore keys, each link row starts the intent its label names, the promo banner is
 * built from a JSON remote config default, and the version line shows the version and the current
 * year. The @After step overwrites the banner default after every test, so JSON set in one test
 * never reaches the next.
 */
package app.albums

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.view.shop.SubscribeActivity
import com.zenrenia.timestamp.view.widget.SettingItemView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceStore
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    /**
     * commitNow adds the fragment synchronously, so its binding is non-null when the pair is
     * returned.
     */
    private fun open(): Pair<AppCompatActivity, SettingsFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = SettingsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    /**
     * Each setting row holds its switch under R.id.settingSwitch.
     */
    private fun SettingItemView.switch() = findViewById<SwitchCompat>(R.id.settingSwitch)

    @After
    fun clearBanner() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("settings_banner" to ""))
    }

    @Test
    fun cameraSwitchesAreKeptInPrefs() {
        // Set before open so the launching switch reads the stored true when the screen is built.
        PreferenceStore.putBoolean("CAMERA_ON_LAUNCHING", true)
        val b = open().second.binding!!
        assertTrue(b.itemCameraOnLaunching.switch().isChecked)
        b.itemCameraSaveHd.switch().performClick()
        b.itemCameraSaveImmediately.switch().performClick()
        val prefs = PreferenceStore.preferences()
        // The defaults of false make these asserts fail unless the clicks wrote true.
        assertTrue(prefs.getBoolean("pref_key_save_hd", false))
        assertTrue(prefs.getBoolean("pref_key_save_immediately", false))
        b.itemCameraOnLaunching.switch().performClick()
        // The default of true makes this fail unless the click wrote false.
        assertEquals(false, prefs.getBoolean("CAMERA_ON_LAUNCHING", true))
    }

    @Test
    fun rowsOpenWhatTheyName() {
        val (activity, fragment) = open()
        val b = fragment.binding!!
        val shadow = shadowOf(activity)
        // The year review row is offered until the end of January 2026 only.
        val cutoff = Calendar.getInstance().apply { set(2026, Calendar.JANUARY, 31, 23, 59, 59) }.timeInMillis
        assertEquals(if (System.currentTimeMillis() <= cutoff) View.VISIBLE else View.GONE, b.itemBrivoNo.visibility)

        b.itemSubscribePremium.performClick()
        assertEquals(SubscribeActivity::class.java.name, shadow.nextStartedActivity.component?.className)

        val help = Intent(Intent.ACTION_VIEW, Uri.parse("https://support.google.com/googleplay/answer/7018481"))
        // A resolver is registered for the help intent so the cancel row finds an activity to
        // start; the started intent is then compared by its data URI.
        shadowOf(activity.packageManager).addResolveInfoForIntent(help, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        b.itemCancelSubscription.performClick()
        assertEquals(help.data, shadow.nextStartedActivity.data)

        b.itemContactUs.performClick()
        // Contact goes through a chooser; the mail intent inside it is read from EXTRA_INTENT and
        // checked for its mailto data and first recipient.
        val chooser = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:", mail.dataString)
        assertEquals("support@photoapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])

        b.itemVisitInstagram.performClick()
        assertEquals("http://instagram.com/sample.account", shadow.nextStartedActivity.dataString)

        b.itemRateUs.performClick()
        assertEquals("market://details?id=com.example.photoapp", shadow.nextStartedActivity.dataString)
    }

    @Test
    fun promoBannerComesFromRemoteConfigAndOpensItsLink() {
        // The banner JSON carries a display flag, a link and per-language label and description;
        // the asserts expect the English strings.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("settings_banner" to
            """{"display":true,"image":"","link":"https://example.com/promo",
               "label":{"en":"Year sale","ko":"x"},"description":{"en":"Premium for less"}}"""))
        val (activity, fragment) = open()
        val banner = fragment.itemBanner
        // The idle lets any work the fragment posted to fill the banner run before it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("Year sale", banner.findViewById<TextView>(R.id.bannerLabel).text.toString())
        assertEquals("Premium for less", banner.findViewById<TextView>(R.id.bannerDescription).text.toString())
        banner.performClick()
        assertEquals("https://example.com/promo", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun versionLineNamesTheVersionAndYear() {
        // The year is read when the test runs, so the expected line follows the clock.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        assertEquals("version 1.14.1\n\u24d2 $year artify_inc", open().second.binding!!.itemCopyright.text.toString())
    }
}
