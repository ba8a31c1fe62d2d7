// Stand-in for a library internal (AppCompat), used only by a library branch of app/dispatch/LayoutWatcher.
package n;

import android.content.Context;
import android.view.View;

public class q0_2 extends View {
    public SpinnerPopup internalPopup;
    public SpinnerPopup f;

    public q0_2(Context context) { super(context); }
}
