/*
 * Reacts to global layout passes for several unrelated targets, and kind picks both the cast and
 * the action. Kinds 0, 1 and 4 and the default case unregister themselves on their first pass, so
 * they act once. Kinds 2, 3 and 5 stay registered and run again on every layout. On each pass they
 * dismiss a popup when its anchor is gone or hidden, and show it again otherwise.
 */
package app.dispatch

import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import app.ui.TaskRunnable
import com.zenrenia.timestamp.library.carousel.CarouselRecyclerView
import com.zenrenia.timestamp.view.main.PhotoActivity
import com.zenrenia.timestamp.view.widget.StampOverlayView
import stamp.StampColor
import stamp.StampLayout
import viewer.PhotoCarouselListener

class LayoutWatcher(val target: Any, val kind: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (kind) {
            0 -> {
                val fragment = target as PaletteFragment
                // position of the current selection, -1 when it is not in the list
                val index = if (fragment.type == PaletteFragment.PALETTE_TYPE_LAYOUT) {
                    StampLayout.all.indexOfFirst { it == fragment.font }
                } else {
                    StampColor.all.indexOfFirst { it == fragment.color }
                }
                // The task waits 50 ms after the list's first layout, then jumps to the stored
                // selection. Kind 1 of PaletteScrollTask follows that jump with a smooth scroll.
                fragment.recyclerView.postDelayed(PaletteScrollTask(fragment, index, 1), 50)
                // Without this removal, every later layout pass would scroll back to the selection
                // read when the fragment was built.
                fragment.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
            1 -> {
                val affinity = target as StampOverlayView
                StampOverlayView.updateStampLayout(affinity)
                affinity.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // The layout request is posted 1 ms later rather than made inside this callback,
                // so it runs after the current layout pass.
                Handler().postDelayed(affinity::requestLayout, 1)
            }
            2 -> {    val menuPopup = target as m.e_2
                val itemMenu = menuPopup.h
                if (menuPopup.b() && itemMenu.isNotEmpty()) {
                    if (!(itemMenu[0] as m.d_2).a.y) {
                        val view: View? = menuPopup.o
                        if (view == null || !view.isShown) {
                            menuPopup.dismiss()
                        } else {
                            for (singlePopup in itemMenu)
                                (singlePopup as m.d_2).a.show()
                        }
                    }
                }
            }
            3 -> {
                val menuPopup = target as m.b0_2
                val popup = menuPopup.h
                if (menuPopup.b() && !popup.y) {
                    val anchor: View? = menuPopup.m_3
                    if (anchor == null || !anchor.isShown) {
                        menuPopup.dismiss()
                    } else {
                        popup.show()
                    }
                }
            }
            4 -> {
                val view = target as n.q0_2
                val popup = view.internalPopup
                if (!popup.b()) {
                    view.f.j(view.getTextDirection(), view.getTextAlignment())
                }
                val observer = view.getViewTreeObserver()
                if (observer != null) {
                    observer.removeOnGlobalLayoutListener(this)
                }
            }
            5 -> {
                val menu = target as n.n0_2
                val anchorView = menu.G
                // The menu is dismissed once its anchor is detached or has no visible area on
                // screen. Otherwise it is refreshed and shown again. getGlobalVisibleRect also
                // fills menu.E with that visible area.
                if (!anchorView.isAttachedToWindow || !anchorView.getGlobalVisibleRect(menu.E)) {
                    menu.dismiss()
                } else {
                    menu.r()
                    menu.show()
                }
            }
            else -> {

                val carousel = target as CarouselRecyclerView
                carousel.carouselListener?.let {
                    val activity = (it as PhotoCarouselListener).host as PhotoActivity
                    // The flag is cleared before posting, so the 500 ms task is queued only once
                    // each time the flag is set.
                    if (activity.dataLoaded) {
                        activity.dataLoaded = false
                        activity.recyclerView.postDelayed(TaskRunnable(activity, 5), 500)
                    }
                }
                carousel.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }
}
