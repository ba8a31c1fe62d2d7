// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package player

import android.view.Surface

class SurfaceListener(@JvmField val player: OutputPlayer) {
    interface OutputPlayer {
        fun setOutputSurface(surface: Surface?)
    }
}
