// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package widget

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter

class ActionMenuHelper {
    @JvmField
    var menu: MenuBuilder? = null

    @JvmField
    var openSubMenuId: Int = 0

    @JvmField
    var callback: MenuPresenter.Callback? = null
}
