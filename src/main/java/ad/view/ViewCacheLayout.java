/*
 * FrameLayout that carries a raw HashMap field, tags, created empty with each instance.
 */
package ad.view;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.HashMap;

public final class ViewCacheLayout extends FrameLayout {
    public final HashMap tags = new HashMap();

    public ViewCacheLayout(Context context) {
        super(context);
    }
}
