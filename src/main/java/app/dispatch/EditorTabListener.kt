package app.dispatch

import android.view.KeyEvent
import androidx.viewpager.widget.ViewPager
import com.zenrenia.timestamp.view.upload.EditorActivity

class EditorTabListener(@JvmField val activity: KeyEvent.Callback, @JvmField val mode: Int) : cb.d_2 {

    override fun a(tab: cb.h_2?) {
        val target = activity
        when(mode) {
            0 -> {
                if (tab != null) {
                    val editorActivity = target as EditorActivity
                    val position = tab.d
                    // Only positions 0 and 1 move the pager. Any other tab reselects tab 1 and
                    // calls showEditText(null).
                    if (position != 0 && position != 1) {
                        val secondTab = editorActivity.editorTabLayout.g(1)
                        secondTab?.a()
                        editorActivity.stickerView.showEditText(null)
                    } else {
                        editorActivity.editorViewPager.currentItem = position
                    }
                }
            }
            else -> {
                (target as ViewPager).currentItem = tab!!.d
            }
        }
    }
}
