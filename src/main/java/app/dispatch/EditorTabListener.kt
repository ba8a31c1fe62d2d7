/*
 * Reacts only to tab selection. Mode 0 drives the editor's pager for the first two tabs; any later
 * tab instead selects the second tab and calls showEditText(null) on the sticker view. Other modes
 * simply move a ViewPager to the selected tab.
 */
package app.dispatch

import android.view.KeyEvent
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zenrenia.timestamp.view.upload.EditorActivity

class EditorTabListener(@JvmField val activity: KeyEvent.Callback, @JvmField val mode: Int) : TabLayout.OnTabSelectedListener {

    override fun onTabUnselected(tab: TabLayout.Tab?) { }

    override fun onTabReselected(tab: TabLayout.Tab?) { }

    /**
     * Mode 0 ignores a null tab, while the default mode dereferences it with !! and throws.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val target = activity
        when(mode) {
            0 -> {
                if (tab != null) {
                    val editorActivity = target as EditorActivity
                    val position = tab.position
                    // For example, picking tab 2 selects tab 1 instead. The pager is moved
                    // directly only for positions 0 and 1.
                    if (position != 0 && position != 1) {
                        val secondTab = editorActivity.editorTabLayout.getTabAt(1)
                        secondTab?.select()
                        editorActivity.stickerView.showEditText(null)
                    } else {
                        editorActivity.editorViewPager.currentItem = position
                    }
                }
            }
            else -> {
                (target as ViewPager).currentItem = tab!!.position
            }
        }
    }
}
