/*
 * Hosts a two-page screen for adding a photo, with a library page and a camera page in a ViewPager
 * linked to a TabLayout, and a bottom ad for non-premium users. onCreate builds the pages, wires
 * tabs and pager together, opens on the camera page and observes the ad LiveData of TSAdViewModel.
 * A non-null native banner is rendered into fbNativeAdLayout. A null result falls back to the
 * shared AdManager view in adFrameLayout. updateAdLayout runs on create and on each resume, and
 * either collapses the ad area for premium users or asks the view model for an ad, while onPause
 * detaches the fallback view.
 */
package com.zenrenia.timestamp.view.camera

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.viewpager.widget.ViewPager
import com.zenrenia.timestamp.AppContext
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.TSApplication
import com.zenrenia.timestamp.base.BaseActivity2
import com.zenrenia.timestamp.base.TabFragment
import com.zenrenia.timestamp.base.adapter.TabPagerAdapter
import com.zenrenia.timestamp.iap.TSIAP
import com.zenrenia.timestamp.manager.AdManager
import com.zenrenia.timestamp.manager.AnalyticsEvent
import com.zenrenia.timestamp.manager.AnalyticsTracker
import com.zenrenia.timestamp.viewmodel.TSAdViewModel
import com.facebook.ads.NativeAdViewAttributes
import com.facebook.ads.NativeBannerAd
import com.facebook.ads.NativeBannerAdView
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_upload.*

class UploadActivity : BaseActivity2() {
    override fun getScreenTitle(): String {
        throw AbstractMethodError()
    }

    private val fragments = ArrayList<TabFragment>()
    private var pagerAdapter: TabPagerAdapter? = null
    private var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null
    // Created lazily on first access through a SavedStateViewModelFactory built from the
    // application instance, so the same view model is kept across configuration changes.
    private val adViewModel: TSAdViewModel by viewModels { SavedStateViewModelFactory(TSApplication.context, this) }

    // Order matters: index 0 is the library page and index 1 the camera page, matching the
    // positions handled in onTabSelected and the starting page set below.
    private fun addFragments() {
        this.fragments.add(LibraryFragment.newInstance())
        this.fragments.add(CameraFragment.newInstance())
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        super.setContentView(R.layout.activity_upload)

        addFragments()
        pagerAdapter = TabPagerAdapter(baseContext, supportFragmentManager, fragments)
        viewPager = findViewById<ViewPager>(R.id.fragment_container)
        viewPager?.adapter = pagerAdapter

        tabLayout = findViewById<TabLayout>(R.id.upload_tab)
        tabLayout?.setupWithViewPager(viewPager);
        // Keeps the tab indicator following the pager while the user swipes between pages.
        viewPager?.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))

        tabLayout?.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Moves the pager to the tapped tab, then logs the choice and calls showFragment
                // with that page's tag; any position other than 0 or 1 only moves the pager.
                viewPager?.currentItem = tab.position
                when (tab.position) {
                    0 -> {
                        AnalyticsTracker.Instance.get().logEvent(this@UploadActivity, AnalyticsEvent.AddPhotoLibrary)
                        showFragment(libraryTag)
                    }
                    1 -> {
                        AnalyticsTracker.Instance.get().logEvent(this@UploadActivity, AnalyticsEvent.AddPhotoCamera)
                        showFragment(cameraTag)
                    }
                }
            }
        });

        // Starts on the camera page, index 1, and shows the camera fragment by its tag.
        viewPager?.currentItem = 1
        showFragment(cameraFragmentTag)

        this.adViewModel.adLiveData.observe(this, Observer<NativeBannerAd?>{
            // Every emission is ignored for premium users, leaving the ad containers as
            // updateAdLayout set them.
            if (TSIAP.shared.isPremium) return@Observer

            // Null means no native banner arrived; the native container is made invisible, so it
            // keeps its space, and the shared AdManager view is shown instead.
            if (it == null) {
                fbNativeAdLayout.visibility = View.INVISIBLE
                attachAdView()
                return@Observer
            }

            val application = AppContext.getApplication()
            val primary = ContextCompat.getColor(application, R.color.colorPrimary)
            val white = ContextCompat.getColor(application, R.color.white)
            // White background with title, description and button in the primary color, plus white
            // button text and border.
            val adAttributes = NativeAdViewAttributes(application)
                    .setBackgroundColor(white)
                    .setTitleTextColor(primary)
                    .setDescriptionTextColor(primary)
                    .setButtonColor(primary)
                    .setButtonTextColor(white)
                    .setButtonBorderColor(white)
            // render can return null, in which case nothing is added and fbNativeAdLayout keeps
            // its current visibility.
            val adView = NativeBannerAdView.render(this@UploadActivity, it, NativeBannerAdView.Type.HEIGHT_50, adAttributes)
            adView?.run {
                fbNativeAdLayout.addView(adView)
                fbNativeAdLayout.visibility = View.VISIBLE
            }
        })

        updateAdLayout()
    }

    // Premium users get no ad space; everyone else gets an ad requested.
    private fun updateAdLayout() {
        if (TSIAP.shared.isPremium) {
            // Zeroing the bottom margins of tabs and pager and hiding both ad containers removes
            // the bottom space; if a parent is not a CoordinatorLayout the cast yields null and
            // that margin stays as it was.
            val tabParams = tabLayout?.layoutParams as? CoordinatorLayout.LayoutParams
            if (tabParams != null) {
                tabParams.bottomMargin = 0
            }
            tabLayout?.requestLayout()
            val pagerParams = viewPager?.layoutParams as? CoordinatorLayout.LayoutParams
            if (pagerParams != null) {
                pagerParams.bottomMargin= 0
            }
            viewPager?.requestLayout()

            fbNativeAdLayout.visibility = View.GONE
            adFrameLayout.visibility = View.GONE
        } else {
            // The result comes back through adLiveData, which is handled by the observer set in
            // onCreate.
            adViewModel.loadAd()
        }
    }

    private fun attachAdView() {
        val adView = AdManager.instance.adView
        if (adView != null) {
            adFrameLayout.removeAllViews()
            (adView.parent as? ViewGroup)?.removeAllViews()
            adFrameLayout.addView(adView)
            adFrameLayout.visibility = View.VISIBLE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Releases the shared adView while paused; it comes back only if the updateAdLayout call
        // in onResume leads to another null ad emission.
        adFrameLayout.removeAllViews()
    }

    override fun onResume() {
        super.onResume()
        updateAdLayout()
    }

    companion object {
        private var libraryFragmentTag = "LibraryFragment"
        private var cameraFragmentTag = "CameraFragment"

        protected val libraryTag: String
            get() = libraryFragmentTag
        protected val cameraTag: String
            get() = cameraFragmentTag

        /**
         * Replaces the default tag strings with the tag values the fragment classes expose, so
         * showFragment receives exactly those tags.
         */
        init {
            libraryFragmentTag = LibraryFragment.tag
            cameraFragmentTag = CameraFragment.tag
        }
    }
}
