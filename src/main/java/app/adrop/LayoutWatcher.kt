/*
 * Watches a weakly held view's tree for pre-draw and global-layout callbacks. On each callback it
 * schedules the same update task twice: once wrapped in a deferred runnable through runSafely, and
 * once directly through execute. Listeners are registered in init only when the view still exists
 * and its tree observer is alive, and registration also triggers a first update.
 */
package app.adrop

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import java.lang.ref.WeakReference

internal class LayoutWatcher(
    private val viewRef: WeakReference<View>,
    private val uiThreadExecutor: MainThreadExecutor,
) : ViewTreeObserver.OnPreDrawListener, ViewTreeObserver.OnGlobalLayoutListener {

    private val updateTask = androidx.lifecycle.a0_2(this, 23)

    private var visibility: ViewLifecycle? = null
    private var observer: ViewTreeObserver? = null
    private val bounds = Rect()

    init {
        val v = viewRef.get()
        if (v != null && v.viewTreeObserver.isAlive) {
            observer = viewRef.get()?.viewTreeObserver.also { vto ->
                vto?.addOnPreDrawListener(this)
                vto?.addOnGlobalLayoutListener(this)
            }
            uiThreadExecutor.runSafely(DeferredRunnable(uiThreadExecutor, updateTask))
            uiThreadExecutor.execute(updateTask)
        }
    }

    override fun onPreDraw(): Boolean {
        uiThreadExecutor.runSafely(DeferredRunnable(uiThreadExecutor, updateTask))
        uiThreadExecutor.execute(updateTask)
        // Returning true lets the pending draw go ahead.
        return true
    }

    override fun onGlobalLayout() {
        uiThreadExecutor.runSafely(DeferredRunnable(uiThreadExecutor, updateTask))
        uiThreadExecutor.execute(updateTask)
    }
}
