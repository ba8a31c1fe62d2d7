// Stand-in for a library internal (AppCompat), used only by a library branch of app/dispatch/LayoutWatcher.
package n;

import android.graphics.Rect;
import android.view.View;

public class n0_2 {
    public View G;
    public Rect E = new Rect();

    public void dismiss() { }

    public void r() { }

    public void show() { }
}
