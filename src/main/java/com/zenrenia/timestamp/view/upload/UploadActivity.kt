/*
 * Hosts a two-page pager, with album import at index 0 and the camera at index 1, and builds its
 * tabs from the pager. The album spinner and the next button apply only to page 0. onPhotoReady,
 * the CameraFragmentListener callback, opens EditorActivity with the photo's uri, time and source.
 */
package com.zenrenia.timestamp.view.upload

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Spinner
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import app.dispatch.CameraFragment
import app.dispatch.CameraFragmentListener
import app.dispatch.ImportFragment
import app.dispatch.NavigationListener
import app.dispatch.SpinnerSelectionListener
import app.dispatch.UploadPagerAdapter
import app.photo.UploadSource
import com.google.android.material.tabs.TabLayout
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.view.BaseActivity

/**
 * Tabs Album | Camera; either page's photo goes on to the editor.
 */
class UploadActivity : BaseActivity(), CameraFragmentListener {
    lateinit var uploadFragmentAdapter: UploadPagerAdapter
    lateinit var gallerySpinner: Spinner
    lateinit var buttonNext: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload)
        gallerySpinner = findViewById(R.id.gallery_spinner)
        gallerySpinner.onItemSelectedListener = SpinnerSelectionListener(this, 0)
        buttonNext = findViewById(R.id.button_next)
        // The lambda reads uploadFragmentAdapter only when clicked, after it has been assigned
        // below. If the album fragment isn't created yet, the click does nothing.
        buttonNext.setOnClickListener { (uploadFragmentAdapter.getFragmentAt(0) as ImportFragment?)?.cropSelected() }

        uploadFragmentAdapter = UploadPagerAdapter(this, supportFragmentManager)
        // Added in index order, which updateTabVisibility and getFragmentAt(0) rely on.
        uploadFragmentAdapter.fragmentList.add(ImportFragment())
        uploadFragmentAdapter.fragmentList.add(CameraFragment())
        val pager = findViewById<ViewPager>(R.id.upload_pager)
        pager.adapter = uploadFragmentAdapter
        pager.addOnPageChangeListener(NavigationListener(this, 0))
        // Tab labels come from the adapter's page titles.
        findViewById<TabLayout>(R.id.upload_tab).setupWithViewPager(pager)
    }

    // The album spinner and the next button belong to the album page.
    fun updateTabVisibility(position: Int) {
        // GONE rather than INVISIBLE, so the controls take no space on the camera page.
        val visibility = if (position == 0) View.VISIBLE else View.GONE
        gallerySpinner.visibility = visibility
        buttonNext.visibility = visibility
    }

    override fun onPhotoReady(uri: Uri, timeMillis: Long, saveImmediately: Boolean, source: UploadSource) {
        launchActivity(
            this, EditorActivity::class.java,
            bundleOf("key.uri" to uri, "key.time" to timeMillis, "key.event.source" to source)
        )
    }
}
