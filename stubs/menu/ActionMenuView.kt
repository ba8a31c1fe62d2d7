// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package menu

import androidx.appcompat.view.menu.MenuBuilder

class ActionMenuView {
    @JvmField
    var z: Any? = null

    @JvmField
    var u: MenuBuilder.Callback? = null

    @JvmField
    var t: OverflowPresenter? = null

    class OverflowPresenter {
        /**
         * Always false; AppCompat's reports whether the overflow popup shows.
         */
        fun isOverflowMenuShowing(): Boolean = false
    }
}
