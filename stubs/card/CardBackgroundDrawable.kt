// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package card

import android.graphics.Rect
import android.graphics.drawable.ColorDrawable

open class CardBackgroundDrawable : ColorDrawable() {
    var cornerRadius = 0f
    var elevation = 0f
    var useCompatPadding = false
    var preventCornerOverlap = false
    open fun updateBounds(bounds: Rect?) {}
}
