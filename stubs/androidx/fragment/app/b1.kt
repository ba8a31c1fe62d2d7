// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package androidx.fragment.app

import android.view.Menu
import view.MenuProvider

class b1(@JvmField val a: Host) : MenuProvider {
    interface Host {
        fun t(menu: Menu)
    }
}
