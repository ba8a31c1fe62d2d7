/*
 * Builds the main screen in onCreate, but only once onboarding is complete; otherwise it hands off
 * to OnboardingActivity and finishes. A single MainActivityCallbacks object serves as the upload
 * result callback, the navigation insets listener and the consent success listener, and
 * onNewIntent also calls it directly. The pager and the bottom navigation share one
 * NavigationListener. launchCamera and the return from the editor both lead back through
 * callbacks.
 */
package com.zenrenia.timestamp.view.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.view.ViewCompat
import ads.AdService2
import ads.InterstitialAdController
import app.albums.AlbumsFragment
import app.albums.ConsentFormDismissListener
import app.albums.MainActivityCallbacks
import app.albums.MainClickListener
import app.albums.SettingsFragment
import app.albums.launchReviewFlow
import app.dispatch.EditorPagerAdapter
import app.dispatch.NavigationListener
import app.dispatch4.MultiTypeAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.TSApp
import com.zenrenia.timestamp.view.BaseActivity
import com.zenrenia.timestamp.view.onboarding.OnboardingActivity
import com.zenrenia.timestamp.view.upload.UploadActivity
import java.util.Calendar

// The launcher: the albums and settings tabs over a non-swiping pager, the upload button, the
// tab-bar ad, consent, the daily interstitial and the year-review banner.
class MainActivity : BaseActivity() {

    lateinit var mainFragmentAdapter: EditorPagerAdapter
    lateinit var mainViewPager: MainViewPager
    lateinit var mainNavigation: BottomNavigationView
    lateinit var uploadFloating: View
    lateinit var adContainer: FrameLayout
    lateinit var brivoNoBannerContainer: View
    lateinit var consentInformation: ConsentInformation
    // Play's in-app review, asked for on the return from the editor after a saved photo.
    lateinit var reviewManager: ReviewManager

    private val callbacks = MainActivityCallbacks(this)
    /**
     * Registered while the activity is being constructed, because the Activity Result API requires
     * registration before the activity is started.
     */
    private val uploadLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callbacks)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before setContentView, so none of the lateinit views are set while onboarding is
        // still due.
        if (!TSApp.prefs.sharedPreferences().getBoolean("IS_ONBOARDING_COMPLETED", false)) {
            startActivity(Intent(this, OnboardingActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_main)
        reviewManager = ReviewManagerFactory.create(this)
        mainViewPager = findViewById(R.id.main_view_pager)
        mainNavigation = findViewById(R.id.main_navigation)
        uploadFloating = findViewById(R.id.main_upload)
        adContainer = findViewById(R.id.main_ad_container)
        brivoNoBannerContainer = findViewById(R.id.brivono_banner_container)

        // Page order matters: index 0 is the albums tab, which onNewIntent selects, and index 1 is
        // settings.
        mainFragmentAdapter = EditorPagerAdapter(supportFragmentManager).apply {
            fragmentList.add(AlbumsFragment())
            fragmentList.add(SettingsFragment())
        }
        mainViewPager.adapter = mainFragmentAdapter
        // The same listener object receives page changes, tab selections and tab reselections.
        val navigationListener = NavigationListener(this, 1)
        mainViewPager.addOnPageChangeListener(navigationListener)
        mainNavigation.setOnItemSelectedListener(navigationListener)
        mainNavigation.setOnItemReselectedListener(navigationListener)
        (mainNavigation.menu as MenuBuilder).setCallback(MultiTypeAdapter(mainNavigation, 0))
        ViewCompat.setOnApplyWindowInsetsListener(mainNavigation, callbacks)

        uploadFloating.setOnClickListener(MainClickListener(this, 0))
        brivoNoBannerContainer.setOnClickListener(MainClickListener(this, 1))
        findViewById<View>(R.id.brivono_banner_close).setOnClickListener(MainClickListener(this, 2))
        // The year-review banner is shown only until the end of January 2026 and until it is dismissed.
        val yearReviewOpen = Calendar.getInstance().before(Calendar.getInstance().apply { set(2026, Calendar.FEBRUARY, 1, 0, 0, 0) })
        // Stays hidden once the saved flag is set in preferences, even before the cutoff.
        brivoNoBannerContainer.visibility =
            if (yearReviewOpen && !TSApp.prefs.sharedPreferences().getBoolean("YEAR_REVIEW_2025_SAVED", false)) View.VISIBLE else View.GONE

        // Added as a lifecycle observer, so the tab-bar ad handling receives this activity's
        // lifecycle events.
        lifecycle.addObserver(AdService2(this, adContainer, mainNavigation))
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // The update is asynchronous. Success goes to callbacks, and a failure's FormError goes to
        // the same handler used when the consent form is dismissed.
        consentInformation.requestConsentInfoUpdate(this, ConsentRequestParameters.Builder().build(), callbacks) {
            ConsentFormDismissListener(this).onConsentFormDismissed(it)
        }
        // Called right away, without waiting for the consent update to finish.
        InterstitialAdController.showInterstitialAd(this)
    }

    // Returning from the editor (caller=EditorActivity) refreshes the albums tab.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.getStringExtra("caller") == "EditorActivity") {
            mainViewPager.currentItem = 0
            // Reuses the upload-result handler with a null result; this is the same object the
            // launcher reports to.
            callbacks.onActivityResult(null)
            // Asked for only on this return path from the editor, after the albums tab is shown.
            launchReviewFlow(this, reviewManager)
        }
    }

    fun launchCamera() {
        // The upload screen's result is delivered to callbacks through uploadLauncher.
        uploadLauncher.launch(Intent(this, UploadActivity::class.java))
    }
}
