// Stand-in for a library internal (AppCompat), used only by a library branch of app/dispatch/LayoutWatcher.
package n;

public class MenuPopupWindow {
    public boolean y;

    public void show() { }
}
