// Stand-in for a library internal (AppCompat), used only by a library branch of app/dispatch/LayoutWatcher.
package m;

public class d_2 {
    public n.MenuPopupWindow a;
}
