/*
 * Bundles many small deferred actions into one callable. The constructor stores an untyped target
 * and an integer tag. invoke picks the action by tag, casts the target to the type that action
 * expects, and returns the result. Actions that only have side effects return Unit, or null for
 * tag 1. A target of the wrong type fails with ClassCastException when invoke runs, not when the
 * task is built. Most of the logic is in tag 21, which measures how much of an ad's view is on
 * screen and moves its refresh state between active and idle, or removes it from the controller's
 * target lists.
 */
package app.dispatch

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.activity.ComponentActivity
import androidx.lifecycle.d1_2
import androidx.lifecycle.r0_2
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.savedstate.SavedStateRegistryOwner

import com.zenrenia.timestamp.TSApp
import com.zenrenia.timestamp.view.BaseActivity
import com.inmobi.media.A0
import com.inmobi.media.Ed
import com.inmobi.media.Ic
import com.inmobi.media.L0
import com.inmobi.media.S2
import com.inmobi.media.V5
import com.inmobi.media.Wm
import com.inmobi.media.a2_2
import com.inmobi.media.bb_2
import com.inmobi.media.ci_2
import com.inmobi.media.fd_2
import com.inmobi.media.i3_2
import com.inmobi.media.ja_2
import com.inmobi.media.y2_2

import java.util.ArrayList
import java.util.UUID

import ad.refresh.BackfillBanner
import ad.refresh.RefreshStatus
import descriptors.BuiltDescriptor
import descriptors.ClassBoundDescriptor
import descriptors.Descriptor
import descriptors.ObjectKinds
import descriptors.PolymorphicKinds
import io.adrop.adrop_ads_backfill.refresh.BannerRefreshTarget
import io.adrop.adrop_ads_backfill.refresh.NativeAdRefreshTarget
import io.adrop.adrop_ads_backfill.refresh.RefreshController
import reflection.TypeRef
import serial.PolymorphicHandler
import serialimpl.DescriptorHelpers
import serialimpl.SingletonSerializer
import state.OwnerObserver
import state.StateOwner

/**
 * Tags 0 to 24 each have their own branch. Any other value, including negative ones, falls to the
 * else branch, which expects a BaseActivity.
 */
class SwitchTask2(val target: Any?, val tag: Int) : () -> Any? {

    /**
     * Nothing is cached between calls, so each call runs the action again; for example, tag 24
     * returns a new random string every time.
     */
    override fun invoke(): Any? {
        return when (tag) {
            0 -> {
                // Cast to a saved-state owner; the application instance comes from a static accessor.
                val host = target as SavedStateRegistryOwner
                val app: TSApp = TSApp.instance
                // The defaults argument is null, so the factory starts with no default values for
                // saved state.
                SavedStateViewModelFactory(app, host, null)
            }

            1 -> {
                (target as ComponentActivity).reportFullyDrawn()
                // This branch gives null rather than Unit, so callers must accept a null result
                // for tag 1.
                null
            }

            // Tags 2 and 4 to 17 each pass the cast target to a static helper and return its
            // result. Tag 12 expects a String, tag 13 a function, and tag 15 an S2, which is
            // passed to a helper on another type.
            2 -> r0_2.f((target as d1_2))
            // Iterates the array in index order; an empty array gives an iterator that has no
            // elements.
            3 -> (target as Array<Any?>).iterator()
            4 -> A0.b((target as A0))
            5 -> Ed.a((target as Ed))
            6 -> Ic.a((target as Ic))
            7 -> L0.a((target as L0))
            8 -> V5.a((target as V5))
            9 -> Wm.a((target as Wm))
            10 -> a2_2.e((target as a2_2))
            11 -> bb_2.a((target as bb_2))
            12 -> ci_2.l((target as String))
            13 -> com.inmobi.media.d_2.b((target as () -> Any?))
            14 -> fd_2.a((target as fd_2))
            15 -> i3_2.b((target as S2))
            16 -> ja_2.d((target as ja_2))
            17 -> y2_2.a((target as y2_2))
            18 -> {
                val owner = target as StateOwner
                // A new observer is built each time, so running this task twice on one owner
                // registers two observers.
                owner.lifecycle.addObserver(OwnerObserver(owner, 0))
                Unit
            }

            19 -> {
                val handler = target as PolymorphicHandler
                // Builds a descriptor named kotlinx.serialization.Polymorphic with no child
                // descriptors, passing the builder a BuilderTask that wraps the handler with tag
                // 23.
                val descriptor: BuiltDescriptor = com.bumptech.glide.c_2.f(
                    "kotlinx.serialization.Polymorphic",
                    PolymorphicKinds.DEFAULT,
                    emptyArray<Descriptor>(),
                    BuilderTask(handler, 23)
                )
                // The result ties the built descriptor to the handler's context class.
                ClassBoundDescriptor(descriptor, handler.contextClass)
            }

            // Only the first element is used. An empty list throws IndexOutOfBoundsException, and
            // a first element that is not a TypeRef throws ClassCastException.
            20 -> ((target as ArrayList<*>)[0] as TypeRef).resolve()

            // Updates the refresh state of a registered ad from its on-screen visibility
            21 -> {
                // This local shadows the constructor field, so from here on target means the cast
                // banner.
                val target = target as BackfillBanner
                // A target that is not ready is unregistered without measuring visibility. Its
                // timer is cancelled and cleared, then the target is removed from the list that
                // matches its type.
                if (!target.isReady) {
                    target.refreshTimer?.cancel()
                    target.refreshTimer = null
                    if (target is BannerRefreshTarget) {
                        RefreshController.bannerTargets.remove(target)
                    } else if (target is NativeAdRefreshTarget) {
                        RefreshController.nativeTargets.remove(target)
                    }
                } else {
                    // A null tag becomes empty, which makes the id comparison below skip.
                    val txId = target.tag ?: ""
                    if (!target.refreshState.refreshed) {
                        val oldTxId = target.refreshState.placementId
                        // The check needs both ids known and different. For example, stored abc
                        // and current xyz trigger it, while a stored null or an empty current id
                        // does not. It only runs when no refresh is in progress.
                        if (txId.isNotEmpty() && oldTxId != null && txId != oldTxId) {
                            if (target.isRefreshEnabled) {
                                RefreshController.Log("[RefreshController] txId changed, resetting state: unitId=${target.adUnitId}")
                                target.refreshState.reset()
                                // The new id and start time are written after reset, so these are
                                // the values left in place.
                                target.refreshState.placementId = txId
                                target.refreshState.lastRefreshTime = System.currentTimeMillis()
                            } else {
                                RefreshController.Log("[RefreshController] Ad changed to direct, unregistering: unitId=${target.adUnitId}")
                                RefreshController.Log("[RefreshController] Unregistering: unitId=${target.adUnitId}")
                                // Uses the same unregistering steps as the not-ready branch, then
                                // returns early so no visibility work runs for this ad.
                                target.refreshTimer?.cancel()
                                target.refreshTimer = null
                                if (target is BannerRefreshTarget) {
                                    RefreshController.bannerTargets.remove(target)
                                } else if (target is NativeAdRefreshTarget) {
                                    RefreshController.nativeTargets.remove(target)
                                }
                                return Unit
                            }
                        }
                    }
                    val view = target.adView
                    // With no view to measure, the branch only logs and leaves the refresh state
                    // unchanged.
                    if (view == null) {
                        RefreshController.Log("[RefreshController] viewForVisibility is null: unitId=${target.adUnitId}")
                    } else {
                        // Share of the view's area that is actually on screen
                        val percentage = if (view.isAttachedToWindow &&
                            view.visibility == View.VISIBLE &&
                            !(view.alpha <= 0.01f) &&
                            !RefreshController.isInBackground
                        ) {
                            // Walks up through ancestors that are Views and stops at the first
                            // parent that is not a View. Any hidden or near-transparent ancestor
                            // makes the share 0.
                            var parent = view.getParent() as? View
                            var allParentsVisible = true
                            while (parent != null) {
                                if (parent.visibility != View.VISIBLE || parent.alpha <= 0.01f) {
                                    allParentsVisible = false
                                    break
                                }
                                parent = parent.getParent() as? View
                            }
                            if (allParentsVisible) {
                                val rect = Rect()
                                // getGlobalVisibleRect returns false when no part of the view is
                                // on screen, which gives 0.
                                if (view.getGlobalVisibleRect(rect)) {
                                    // Example: a 400x200 view clipped to 400x100 gives 40000 /
                                    // 80000 = 0.5, which counts as visible.
                                    val visibleArea = rect.width() * rect.height()
                                    val totalArea = view.width * view.height
                                    // Guards a zero-size view against division by zero.
                                    if (totalArea > 0) {
                                        visibleArea.toFloat() / totalArea
                                    } else {
                                        0f
                                    }
                                } else {
                                    0f
                                }
                            } else {
                                0f
                            }
                        } else {
                            0f
                        }
                        // loading holds the previous visible-or-not result. The comparison below
                        // therefore reacts only to crossings of the 50% threshold; a view at 0.6
                        // on two calls in a row does nothing on the second.
                        val wasLoading = target.refreshState.loading
                        val isNowVisible = percentage >= 0.5f

                        // A view visible but under half logs the low-visibility line. A share of
                        // exactly 0 logs each gate value, showing which one failed.
                        if (!isNowVisible && percentage > 0f) {
                            RefreshController.Log(
                                "[RefreshController] Low visibility: unitId=${target.adUnitId}, percentage=${percentage * 100}%"
                            )
                        } else if (percentage == 0f) {
                            RefreshController.Log(
                                "[RefreshController] Zero visibility: unitId=${target.adUnitId}, " +
                                        "attached=${view.isAttachedToWindow}, " +
                                        "visibility=${view.visibility}, " +
                                        "alpha=${view.alpha}, " +
                                        "inBackground=${RefreshController.isInBackground}"
                            )
                        }

                        // The new result is stored before the transition is handled, so the next
                        // call compares against it.
                        target.refreshState.loading = isNowVisible

                        if (wasLoading != isNowVisible) {
                            if (isNowVisible) {
                                if (target.isReady) {
                                    // visible records whether this ad has been seen on screen
                                    // before. Its old value chooses between the returning path and
                                    // the first-time path.
                                    val wasVisible = target.refreshState.visible
                                    target.refreshState.visible = true

                                    RefreshController.Log("[RefreshController]   unitId: ${target.adUnitId}")
                                    RefreshController.Log("[RefreshController]   isFirstTime: ${!wasVisible}")
                                    RefreshController.Log("[RefreshController]   skipNextCounterReset: ${target.refreshState.paused}")
                                    RefreshController.Log("[RefreshController]   count: ${target.refreshState.refreshCount}/${target.refreshState.config.maxCount}")
                                    RefreshController.Log("[RefreshController]   status: ${target.refreshState.status}")

                                    // A paused flag is used once. It is cleared and the status set
                                    // to ACTIVE without touching the counter.
                                    if (target.refreshState.paused) {
                                        target.refreshState.paused = false
                                        target.refreshState.failed = true
                                        target.refreshState.status = RefreshStatus.ACTIVE
                                    } else if (wasVisible) {
                                        // For a returning ad, stale state goes to refreshOnExpiry.
                                        // Otherwise the count and last price are zeroed and the
                                        // clock restarts, so counting starts over each time the ad
                                        // comes back into view.
                                        if (target.refreshState.isStale()) {
                                            RefreshController.refreshOnExpiry(target)
                                        } else {
                                            val wasCompleted =
                                                target.refreshState.status == RefreshStatus.COMPLETED
                                            target.refreshState.refreshCount = 0
                                            target.refreshState.lastPrice = 0.0
                                            target.refreshState.status = RefreshStatus.ACTIVE
                                            target.refreshState.lastRefreshTime =
                                                System.currentTimeMillis()
                                            target.refreshState.failed = true
                                            RefreshController.Log(
                                                "[RefreshController]   → Counter RESET (was ${if (wasCompleted) "COMPLETED" else "active"})"
                                            )
                                        }
                                    } else {
                                        // On first sight, stale state also goes to
                                        // refreshOnExpiry. Otherwise the ad is only marked ACTIVE,
                                        // and its count is kept.
                                        if (target.refreshState.isStale()) {
                                            RefreshController.refreshOnExpiry(target)
                                        } else {
                                            target.refreshState.failed = true
                                            target.refreshState.status = RefreshStatus.ACTIVE
                                            RefreshController.Log(
                                                "[RefreshController]   interval: ${target.refreshState.config.interval / 1000}s, maxCount: ${target.refreshState.config.maxCount}"
                                            )
                                        }
                                    }
                                }
                            } else {
                                if (target.isReady) {
                                    RefreshController.Log("[RefreshController]   unitId: ${target.adUnitId}")
                                    RefreshController.Log("[RefreshController]   skipNextCounterReset: ${target.refreshState.paused}")
                                    RefreshController.Log("[RefreshController]   isRefreshInProgress: ${target.refreshState.refreshed}")
                                    RefreshController.Log("[RefreshController]   count: ${target.refreshState.refreshCount}/${target.refreshState.config.maxCount}")

                                    // A hidden ad in the middle of a refresh keeps its state.
                                    // Otherwise a pending pause is used up, or the count and price
                                    // are cleared and the status drops to IDLE.
                                    if (!target.refreshState.refreshed) {
                                        if (target.refreshState.paused) {
                                            target.refreshState.failed = false
                                            target.refreshState.paused = false
                                        } else {
                                            target.refreshState.failed = false
                                            target.refreshState.refreshCount = 0
                                            target.refreshState.lastPrice = 0.0
                                            target.refreshState.status = RefreshStatus.IDLE
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Every path through tag 21 that does not return early ends here with Unit.
                Unit
            }

            22 -> {
                val descriptor = target as BuiltDescriptor
                // Computes from the descriptor together with its own parameter list.
                DescriptorHelpers.compute(descriptor, descriptor.parameters)
            }

            23 -> {
                val serializer = target as SingletonSerializer
                // Builds a descriptor named kotlin.Unit of object kind with no children, passing
                // the builder a BuilderTask that wraps the serializer with tag 26. That descriptor
                // is the result.
                com.bumptech.glide.c_2.f(
                    "kotlin.Unit",
                    ObjectKinds.OBJECT,
                    emptyArray<Descriptor>(),
                    BuilderTask(serializer, 26)
                )
            }

            24 -> UUID.randomUUID().toString()
            else -> {
                val activity = target as BaseActivity
                // Returns the activity's content container, found by android.R.id.content under
                // the window's decor view.
                activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
            }
        }
    }
}
