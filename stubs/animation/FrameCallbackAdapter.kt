// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package animation

import android.view.Choreographer

class FrameCallbackAdapter(val runnable: Runnable?) : Choreographer.FrameCallback {
    override fun doFrame(frameTimeNanos: Long) {
        runnable?.run()
    }
}
