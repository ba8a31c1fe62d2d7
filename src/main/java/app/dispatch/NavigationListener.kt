/*
 * Syncs the surrounding screen when the pager changes page. Its bottom-navigation callbacks accept
 * every selection and do nothing else. Kind 0 expects an UploadActivity and forwards the new page
 * index to updateTabVisibility. Any other kind expects a MainActivity and moves the bottom
 * navigation's selection to match the page. The scroll callbacks and private helpers are empty.
 */
package app.dispatch

import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.view.BaseActivity
import com.zenrenia.timestamp.view.main.MainActivity
import com.zenrenia.timestamp.view.upload.UploadActivity
import android.view.MenuItem
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationBarView

class NavigationListener(val activity: BaseActivity, val kind: Int) : ViewPager.OnPageChangeListener,
    NavigationBarView.OnItemSelectedListener, NavigationBarView.OnItemReselectedListener {

    // The bar's menu callback (app.dispatch4.MultiTypeAdapter) does the tab work and only reads
    // these listeners; a selection is always accepted.
    override fun onNavigationItemSelected(item: MenuItem): Boolean = true

    override fun onNavigationItemReselected(item: MenuItem) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * The activity cast must match kind, or it throws ClassCastException.
     */
    override fun onPageSelected(position: Int) {
        when (kind) {
            0 -> {
                val upload = activity as UploadActivity
                upload.updateTabVisibility(position)
            }
            else -> {
                val main = activity as MainActivity
                // Page 0 selects albums and every other index selects settings, so position 1, or
                // any third page, selects settings.
                if (position == 0) {
                    main.mainNavigation.selectedItemId = R.id.navigation_albums
                } else {
                    main.mainNavigation.selectedItemId = R.id.navigation_settings
                }
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    private fun onAlbumPageSelected(state: Int) {}

    private fun onSettingsPageSelected(state: Int) {}

    private fun onScrollStateChanged(state: Float, position: Int) {}

    private fun onScrollPositionChanged(state: Float, position: Int) {}
}
