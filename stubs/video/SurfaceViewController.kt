// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package video

import android.graphics.SurfaceTexture
import android.view.Surface
import java.util.concurrent.CopyOnWriteArrayList
import player.SurfaceListener

class SurfaceViewController {
    @JvmField var surface: Surface? = null
    @JvmField var surfaceTexture: SurfaceTexture? = null
    @JvmField val listeners: Any = CopyOnWriteArrayList<SurfaceListener>()
}
