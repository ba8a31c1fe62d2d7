// Stand-in for a library internal (AppCompat), used only by a library branch of app/dispatch/LayoutWatcher.
package n;

public interface SpinnerPopup {
    boolean b();

    void j(int textDirection, int textAlignment);
}
