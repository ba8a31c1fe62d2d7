// Stand-in for a library internal (AppCompat), used only by a library branch of app/dispatch/LayoutWatcher.
package m;

import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class e_2 {
    public List<Object> h = new ArrayList<>();
    public View o;

    public boolean b() { return false; }

    public void dismiss() { }
}
