/*
 * Touch listener whose return value alone decides what happens to a touch: true consumes every
 * touch, false lets each one reach the view's own handling.
 */
package nativeads

import android.view.MotionEvent
import android.view.View

/** With entire-click on, the native view takes every touch, so a tap anywhere reaches its click. */
class EntireClickTouchListener(private val entireClick: Boolean) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean = entireClick
}
