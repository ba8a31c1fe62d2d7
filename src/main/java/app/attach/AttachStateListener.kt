/*
 * Handles view attach and detach events for several kinds of owner, and each kind casts target to
 * its own type. Kind 2 handles both events: on attach it adds the owner's touch-exploration
 * listener to the AccessibilityManager, and on detach it removes it. Kinds 0 and 1 only remove
 * their listener on detach, and kinds 3 and 4 drop a global layout listener on detach. Kinds 3 and
 * above stop listening on detach, and kind 5 and the else branch also stop right after acting on
 * attach.
 */
package app.attach

import android.view.View
import android.view.ViewTreeObserver
import android.view.accessibility.AccessibilityManager

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.behavior.HideViewOnScrollBehavior

import db.TouchExplorationView

import menu.LayoutObserverHolder
import menu.ObserverHolder

import tasks.ViewRunnable
import backfill.BackfillTarget
import draw.FirstDrawListener

// kind selects which target type this listener was registered for
class AttachStateListener(
    val target: Any,
    val kind: Int
) : View.OnAttachStateChangeListener {
    private fun ignoreViewAttach(view: View) {
    }

    private fun ignoreViewDetach(view: View) {
    }

    private fun ignoreViewLayout(view: View) {
    }

    private fun ignoreViewDraw(view: View) {
    }

    override fun onViewAttachedToWindow(view: View) {
        when (kind) {
            0 -> {
            }
            1 -> {
            }
            2 -> {
                val touchExplorationView = target as TouchExplorationView
                val manager: AccessibilityManager? = touchExplorationView.accessibilityManager
                val touchListener: AccessibilityManager.TouchExplorationStateChangeListener? =
                    touchExplorationView.touchListener
                // Registration needs both the listener and the manager, and it is also skipped
                // when the owner view is not in a window.
                if (touchListener != null && manager != null && touchExplorationView.isAttachedToWindow()) {
                    manager.addTouchExplorationStateChangeListener(touchListener)
                }
            }
            3 -> {
            }
            4 -> {
            }
            5 -> {
                var viewTreeObserver: ViewTreeObserver = view.getViewTreeObserver()
                viewTreeObserver.addOnDrawListener(target as FirstDrawListener)
                // The draw listener stays registered after this listener removes itself, so only
                // the first attach adds it.
                view.removeOnAttachStateChangeListener(this)
            }
            else -> {
                val exit: BackfillTarget = target as BackfillTarget
                // Any kind outside 0 to 5 posts ViewRunnable(16) to the view's queue, so the work
                // runs after the attach dispatch returns, and then stops listening.
                view.post(ViewRunnable(16, view, exit))
                view.removeOnAttachStateChangeListener(this)
            }
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        when (kind) {
            0 -> {
                val hideBottomViewOnScrollBehavior = target as HideBottomViewOnScrollBehavior<*>
                val accessibilityListener: AccessibilityManager.TouchExplorationStateChangeListener? =
                    hideBottomViewOnScrollBehavior.touchExplorationListener
                // The listener field is cleared only when a manager was there to remove it from;
                // with a null manager the field keeps its value.
                if (accessibilityListener != null) {
                    val accessibilityManager: AccessibilityManager? =
                        hideBottomViewOnScrollBehavior.accessibilityManager
                    if (accessibilityManager != null) {
                        accessibilityManager.removeTouchExplorationStateChangeListener(accessibilityListener)
                        hideBottomViewOnScrollBehavior.touchExplorationListener = null
                    }
                }
            }
            1 -> {
                val hideViewOnScrollBehavior = target as HideViewOnScrollBehavior<*>
                val touchListener: AccessibilityManager.TouchExplorationStateChangeListener? =
                    hideViewOnScrollBehavior.touchExplorationListener
                if (touchListener != null) {
                    val accessibilityManager: AccessibilityManager? =
                        hideViewOnScrollBehavior.accessibilityManager
                    if (accessibilityManager != null) {
                        accessibilityManager.removeTouchExplorationStateChangeListener(touchListener)
                        hideViewOnScrollBehavior.touchExplorationListener = null
                    }
                }
            }
            2 -> {
                val touchExplorationView = target as TouchExplorationView
                val touchListener: AccessibilityManager.TouchExplorationStateChangeListener? =
                    touchExplorationView.touchListener
                // Unlike kinds 0 and 1, the listener field is kept, so the next attach in the kind
                // 2 branch above can register the same listener again.
                if (touchListener != null) {
                    val accessibilityManager: AccessibilityManager? = touchExplorationView.accessibilityManager
                    if (accessibilityManager != null) {
                        accessibilityManager.removeTouchExplorationStateChangeListener(touchListener)
                    }
                }
            }
            3 -> {
                val observerHolder = target as ObserverHolder
                val viewTreeObserver: ViewTreeObserver? = observerHolder.viewTreeObserver
                if (viewTreeObserver != null) {
                    // A ViewTreeObserver that is no longer alive throws IllegalStateException when
                    // used, so a dead stored observer is replaced by the view's current one before
                    // the layout listener is removed.
                    if (!viewTreeObserver.isAlive()) {
                        observerHolder.viewTreeObserver = view.getViewTreeObserver()
                    }
                    observerHolder.viewTreeObserver!!
                        .removeGlobalOnLayoutListener(observerHolder.layoutListener)
                }
                // Unregistering happens even when no observer was stored, so this branch runs on
                // one detach at most.
                view.removeOnAttachStateChangeListener(this)
            }
            // Same steps as kind 3, for a LayoutObserverHolder target.
            4 -> {
                val layoutObserverHolder = target as LayoutObserverHolder
                val viewTreeObserver: ViewTreeObserver? = layoutObserverHolder.viewTreeObserver
                if (viewTreeObserver != null) {
                    if (!viewTreeObserver.isAlive()) {
                        layoutObserverHolder.viewTreeObserver = view.getViewTreeObserver()
                    }
                    layoutObserverHolder.viewTreeObserver!!
                        .removeGlobalOnLayoutListener(layoutObserverHolder.layoutListener)
                }
                view.removeOnAttachStateChangeListener(this)
            }
            // Kind 5 and the else branch only unregister on detach, so a later attach no longer
            // triggers them.
            5 -> view.removeOnAttachStateChangeListener(this)
            else -> {
                view.removeOnAttachStateChangeListener(this)
            }
        }
    }
}
