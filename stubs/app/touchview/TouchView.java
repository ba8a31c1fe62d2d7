// Stand-in for a zoomable image view library's touch attacher (library internal; only GestureHandler kind 2 uses it).
package app.touchview;

import android.view.View;

public class TouchView {
    public View view;
    public View.OnLongClickListener longClickListener;
}
