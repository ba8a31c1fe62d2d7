/*
 * Listens for accessibility touch-exploration changes and, when exploration turns on, calls into a
 * hide-on-scroll behavior for the stored view. kind 0 expects a HideBottomViewOnScrollBehavior and
 * any other value a HideViewOnScrollBehavior, so the behavior passed in must match its kind.
 */
package app.attach;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

/**
 * Reacts to touch exploration state changes for hide-on-scroll behaviors.
 */
public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final int kind;
    public final d0.b_2 behavior;
    public final View view;

    public TouchExplorationListener(d0.b_2 behavior, View view, int i) {
        this.kind = i;
        this.behavior = behavior;
        this.view = view;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        switch (this.kind) {
            case 0:
                HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior = (HideBottomViewOnScrollBehavior) this.behavior;
                // Acts only when exploration becomes enabled and j equals 1. Turning exploration
                // off, or any other j value, does nothing.
                if (enabled && hideBottomViewOnScrollBehavior.j == 1) {
                    hideBottomViewOnScrollBehavior.w(this.view);
                    return;
                }
                return;
            default:
                HideViewOnScrollBehavior hideViewOnScrollBehavior = (HideViewOnScrollBehavior) this.behavior;
                // Follows the same rule as kind 0 but calls x instead of w.
                if (enabled && hideViewOnScrollBehavior.j == 1) {
                    hideViewOnScrollBehavior.x(this.view);
                    return;
                }
                return;
        }
    }
}
