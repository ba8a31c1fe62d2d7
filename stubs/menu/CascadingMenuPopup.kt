// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package menu

import android.os.Handler
import android.os.Looper

class CascadingMenuPopup {
    @JvmField
    val subMenuHoverHandler = Handler(Looper.getMainLooper())

    @JvmField
    val showingMenus = ArrayList<CascadingMenuInfo>()
}
