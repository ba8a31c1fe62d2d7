// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package menu

import android.view.MenuItem
import java.util.concurrent.CopyOnWriteArrayList
import view.MenuProvider

class Toolbar {
    @JvmField
    val a = ActionMenuView()

    @JvmField
    val G = MenuHost()

    class MenuHost {
        @JvmField
        val menuProviders = CopyOnWriteArrayList<MenuProvider>()

        // Always false; androidx's MenuHostHelper returns true when a provider handles it.
        fun onMenuItemSelected(item: MenuItem): Boolean = false
    }
}
