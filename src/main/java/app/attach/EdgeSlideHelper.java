/*
 * Supplies the edge-specific geometry and animation for sliding a view off one edge of its parent.
 * The edge value is fixed at construction and chooses the edge. All three overrides switch on that
 * same value, so the slide distance, the edge code and the translation animator always agree on
 * bottom, left or right.
 */
package app.attach;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

public final class EdgeSlideHelper extends pb.a_2 {
    // 0: bottom edge, 1: left edge, otherwise right edge.
    public final int edge;

    public EdgeSlideHelper(int edge) {
        super();
        this.edge = edge;
    }

    @Override // pb.a_2
    public final int m(View view, ViewGroup.MarginLayoutParams marginLayoutParams) {
        // Returns the view's extent along the slide axis plus the margin on that edge. For
        // example, a view 120 px tall with a 16 px bottom margin gives 136 for edge 0. For the
        // other edges this variable holds the measured width.
        int measuredHeight;
        int margin;
        switch (this.edge) {
            case 0:
                measuredHeight = view.getMeasuredHeight();
                margin = marginLayoutParams.bottomMargin;
                break;
            case 1:
                measuredHeight = view.getMeasuredWidth();
                margin = marginLayoutParams.leftMargin;
                break;
            default:
                measuredHeight = view.getMeasuredWidth();
                margin = marginLayoutParams.rightMargin;
                break;
        }
        return measuredHeight + margin;
    }

    @Override // pb.a_2
    public final int q() {
        // Maps each edge to a fixed code: bottom gives 1, left gives 2 and right gives 0. Any edge
        // value other than 0 or 1 is treated as right.
        switch (this.edge) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                return 0;
        }
    }

    @Override // pb.a_2
    public final ViewPropertyAnimator r(int offset, View view) {
        // Left slides negate the offset, so a positive offset moves the view out to the left.
        // Bottom and right slides translate by the offset as given.
        switch (this.edge) {
            case 0:
                return view.animate().translationY(offset);
            case 1:
                return view.animate().translationX(-offset);
            default:
                return view.animate().translationX(offset);
        }
    }
}
