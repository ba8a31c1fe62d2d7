// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package zoom

import android.graphics.Matrix

class ZoomController {
    @JvmField
    var maxScale = 3f

    @JvmField
    var minScale = 1f

    @JvmField
    val matrix = Matrix()

    fun getScale(): Float = 1f

    fun applyMatrix() {}
}
