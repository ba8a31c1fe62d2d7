// Stand-in for a library internal (Media3 UI), used only by a library branch of app/dispatch/PaletteAdapter.
package b4;

import android.content.Context;
import android.widget.FrameLayout;

public class s_2 extends FrameLayout {
    public Object j0;

    public s_2(Context context) { super(context); }
}
