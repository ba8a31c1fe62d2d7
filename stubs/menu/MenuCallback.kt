// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package menu

interface MenuCallback {
    fun onMenuClosed(menu: MenuModel, allMenusAreClosing: Boolean)
    fun onSubMenuOpened(menu: MenuModel): Boolean
}
