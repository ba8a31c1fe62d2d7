// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package menu

import androidx.appcompat.view.menu.MenuBuilder

class CascadingMenuInfo(@JvmField val menu: MenuBuilder)
