/*
 * One Runnable type runs several unrelated UI tasks, and kind chooses both the branch and the type
 * that target is cast to. Kind 0 fades and shrinks carousel children by their distance from the
 * center, 1 registers a callback, 2 reloads a banner ad, 3 selects the albums tab, 4 and 6 forward
 * to their targets, 5 reveals the photo list at the selected index, and any other kind handles a
 * side sheet.
 */
package app.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import banner.BannerAdView2
import app.callbacks.CallbackRunnable
import app.host.ListenerHost
import app.mediation.MediationBanner
import app.pending.PendingAction
import app.sheet.SheetState
import app.source.TaskSource
import app.dispatch.SwitchTask
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.library.carousel.CarouselRecyclerView
import com.zenrenia.timestamp.view.main.MainActivity
import com.zenrenia.timestamp.view.main.PhotoActivity
import com.google.android.material.sidesheet.SideSheetBehavior
import kotlin.math.abs
import kotlin.math.max

class TaskRunnable(
    val target: Any,
    val kind: Int
) : Runnable {

    override fun run() {
        // A target of the wrong type for its kind throws ClassCastException at the cast.
        when (kind) {
            0 -> {
                target as CarouselRecyclerView
                val center = (target.left + target.right) / 2.0f
                target
                    .let { recyclerView ->
                        1f.let { f ->
                            repeat(recyclerView.childCount) { i ->
                                val child = recyclerView.getChildAt(i)
                                // Offset is the distance of the child's center as a fraction of
                                // width: with left 0 and width 1000, a child centered at 700 gives
                                // 0.2.
                                val offset =
                                    (abs(((child.left + child.right) / 2f) - center) / recyclerView.width)

                                // Alpha never drops below 0.8; at offset 0.2 with maxScale 0.5,
                                // alpha is 0.9.
                                child.alpha =
                                    max(f - (offset * recyclerView.maxScale), 0.8f)
                                // Scale never drops below 0.95: with minScale 0.4, 0.92 is raised
                                // to 0.95.
                                child.scaleX = max(f - (offset * recyclerView.minScale), f * 0.95f)
                                child.scaleY = max(f - (offset * recyclerView.minScale), f * 0.95f)
                            }
                        }
                    }
            }
            1 -> {
                target as ListenerHost
                with(target) {
                    with(source as TaskSource) {
                        // The source must be a TaskSource or the cast throws.
                        addListener(CallbackRunnable(target, 15))
                    }
                }
            }
            2 -> {
                // Any earlier banner is destroyed before a new one replaces it.
                target as MediationBanner
                with(target) {
                    (banner as BannerAdView2?)?.destroy()
                    val context = adConfiguration.context
                    // The placement id is the fixed test id when the test flag is set, else the
                    // server parameter, else the unit id extra, else an empty string.
                    val placementId: String = if (adConfiguration.mediationExtras.getBoolean("adrop_test_mode")) {
                        "PUBLIC_TEST_UNIT_ID_375_80"
                    } else {
                        adConfiguration.serverParameters.getString("parameter")
                            .let { s ->
                                if (s != null) {
                                    s
                                } else {
                                    adConfiguration.mediationExtras
                                        .getString("adrop_unit_id")
                                        .let {
                                            if (it != null) it else ""
                                        }
                                }
                            }
                    }
                    val adView = BannerAdView2(context, placementId)
                    // Stored before load so that the next run can destroy it.
                    banner = adView
                    adView.apply {
                        setListener(this@with)
                        setShouldAdjustHtmlStyle(true)
                        load()
                    }
                }
            }
            3 -> {
                target as MainActivity
                with(target.mainNavigation) {
                    // Selects the albums item of the main navigation.
                    selectedItemId = R.id.navigation_albums
                }
            }
            4 -> {
                target as SwitchTask
                with(target) {
                    invoke()
                }
            }
            5 -> {
                target as PhotoActivity
                with(target) {
                    recyclerView.apply {
                        (layoutManager as? LinearLayoutManager)?.let {
                            // Scrolls before the list becomes visible; without a
                            // LinearLayoutManager the list is shown unscrolled.
                            it.scrollToPosition(selectedIndex)
                        }
                        visibility = View.VISIBLE
                    }
                }
            }
            6 -> {
                target as PendingAction
                PendingAction.execute(target)
            }
            else -> {
                target as SheetState
                with(target) {
                    // pending is cleared before dispatching.
                    pending = false
                    val sheet1 = sheet as SideSheetBehavior<*>
                    val dragHelper = sheet1.i
                    when {
                        // Branches are tried in order; if neither matches, nothing happens.
                        dragHelper != null && dragHelper.f() -> dispatch(payload)
                        sheet1.h == 2 -> sheet1.x(payload)

                        else -> Unit
                    }
                }
            }
        }
    }

}
