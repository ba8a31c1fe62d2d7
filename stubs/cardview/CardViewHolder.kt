// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package cardview

import android.graphics.drawable.Drawable
import android.view.View

interface CardViewHolder {
    val background: Drawable?
    val cardView: View
    fun setShadowPadding(left: Int, top: Int, right: Int, bottom: Int)
}
