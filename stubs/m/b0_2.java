// Stand-in for a library internal (AppCompat), used only by a library branch of app/dispatch/LayoutWatcher.
package m;

import android.view.View;

public class b0_2 {
    public n.MenuPopupWindow h;
    public View m_3;

    public boolean b() { return false; }

    public void dismiss() { }
}
