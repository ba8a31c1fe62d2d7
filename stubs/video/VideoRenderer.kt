// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package video

import android.os.Handler
import android.view.Surface

class VideoRenderer {
    @JvmField
    var surface: Surface? = null

    @JvmField
    val eventDispatcher = EventDispatcher()

    @JvmField
    var firstFrameRendered = false

    fun updateDroppedFrames(dropped: Int, consecutive: Int) {}

    class EventDispatcher {
        @JvmField
        var handler: Handler? = null
    }
}
