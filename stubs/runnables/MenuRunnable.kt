// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package runnables

import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import menu.CascadingMenuInfo

class MenuRunnable(
    @JvmField val owner: Any,
    @JvmField val next: CascadingMenuInfo?,
    @JvmField val item: MenuItem,
    @JvmField val menu: MenuBuilder,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
    }
}
