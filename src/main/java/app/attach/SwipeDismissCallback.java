/*
 * Drives horizontal swipe-to-dismiss for a SwipeDismissBehavior through drag callbacks. Capture
 * records the pointer and the view's starting left edge. Each drag position is clamped to a range
 * chosen by the behavior's direction e and the layout direction, and alpha fades with distance
 * using the fractions f and g. On release the code decides to dismiss or snap back and passes the
 * target to the behavior's a. originalLeft and activePointerId are per-drag state: capture sets
 * them and release clears the pointer.
 */
package app.attach;

import a5.PreferenceStore;

import ab.f_2;
import ab.i;

import android.view.View;
import android.view.ViewParent;

import androidx.lifecycle.w0_2;

import com.google.android.material.behavior.SwipeDismissBehavior;

import i5.h_2;

public final class SwipeDismissCallback extends com.bumptech.glide.d_2 {
    /**
     * Left edge of the view when the drag was captured. Every clamp, fade and release target is
     * measured from it.
     */
    public int originalLeft;
    public final SwipeDismissBehavior behavior;
    /**
     * -1 means no pointer owns the drag. Capture sets it and release resets it.
     */
    public int activePointerId;

    public SwipeDismissCallback(SwipeDismissBehavior swipeDismissBehavior) {
        super(15);
        this.behavior = swipeDismissBehavior;
        this.activePointerId = -1;
    }

    @Override // com.bumptech.glide.d_2
    public final int d(int left, View view) {
        // Clamps the proposed left edge. Direction 0 allows movement only toward the end side
        // (right in LTR, left in RTL), direction 1 only toward the start side, and any other value
        // both ways. For example, in LTR with direction 0, originalLeft 0 and width 300, a left of
        // -50 becomes 0 and a left of 400 becomes 300.
        int min;
        int max;
        boolean isRtl = view.getLayoutDirection() == 1;
        int swipeDirection = this.behavior.e;
        if (swipeDirection == 0) {
            if (isRtl) {
                min = this.originalLeft - view.getWidth();
                max = this.originalLeft;
            } else {
                min = this.originalLeft;
                max = view.getWidth() + min;
            }
        } else if (swipeDirection != 1) {
            min = this.originalLeft - view.getWidth();
            max = this.originalLeft + view.getWidth();
        } else if (isRtl) {
            min = this.originalLeft;
            max = view.getWidth() + min;
        } else {
            min = this.originalLeft - view.getWidth();
            max = this.originalLeft;
        }
        return Math.min(Math.max(min, left), max);
    }

    @Override // com.bumptech.glide.d_2
    public final int e(int top, View view) {
        // Vertical movement is pinned to the current top, so the view only moves horizontally.
        return view.getTop();
    }

    @Override // com.bumptech.glide.d_2
    public final int k(View view) {
        // Returns the view width, which is the same distance the clamp allows in each direction.
        return view.getWidth();
    }

    @Override // com.bumptech.glide.d_2
    public final void p(int pointerId, View view) {
        this.activePointerId = pointerId;
        // Records the start position before any clamp or fade reads it.
        this.originalLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            SwipeDismissBehavior swipeDismissBehavior = this.behavior;
            // The behavior's d flag is raised only around the disallow-intercept request and is
            // cleared right after.
            swipeDismissBehavior.d = true;
            parent.requestDisallowInterceptTouchEvent(true);
            swipeDismissBehavior.d = false;
        }
    }

    @Override // com.bumptech.glide.d_2
    public final void q(int state) {
        // Nothing happens when the behavior has no b. Otherwise state 0 calls x with the callback,
        // states 1 and 2 call w, and any other state is ignored.
        PreferenceStore preferenceStore = this.behavior.b;
        if (preferenceStore != null) {
            f_2 managerCallback = ((i) preferenceStore.a).t;
            if (state != 0) {
                if (state == 1 || state == 2) {
                    h_2.o().w(managerCallback);
                    return;
                }
                return;
            }
            h_2.o().x(managerCallback);
        }
    }

    @Override // com.bumptech.glide.d_2
    public final void r(View view, int left, int top) {
        // Alpha stays at 1 up to fraction f of the width and reaches 0 at fraction g, changing
        // linearly in between. For example, with width 200, f 0.1 and g 0.6, a distance of 70
        // gives 1 - (70-20)/(120-20) = 0.5.
        float fadeStart = view.getWidth() * this.behavior.f;
        float fadeEnd = view.getWidth() * this.behavior.g;
        float distance = Math.abs(left - this.originalLeft);
        if (distance <= fadeStart) {
            view.setAlpha(1.0f);
        } else if (distance >= fadeEnd) {
            view.setAlpha(0.0f);
        } else {
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((distance - fadeStart) / (fadeEnd - fadeStart))), 1.0f));
        }
    }

    @Override // com.bumptech.glide.d_2
    public final void s(View view, float xVelocity, float yVelocity) {
        boolean dismiss;
        int targetLeft;
        // Releasing ends pointer ownership, so any pointer can capture the next drag.
        this.activePointerId = -1;
        int width = view.getWidth();
        // A nonzero horizontal velocity decides the result by direction. Mode 2 dismisses on any
        // fling. Modes 0 and 1 dismiss only when the fling points the allowed way, mirrored for
        // RTL. Any other mode never dismisses.
        if (xVelocity != 0.0f) {
            boolean isRtl = view.getLayoutDirection() == 1;
            int swipeDirection = this.behavior.e;
            if (swipeDirection == 2) {
                dismiss = true;
            } else if (swipeDirection == 0) {
                dismiss = isRtl ? xVelocity < 0.0f : xVelocity > 0.0f;
            } else if (swipeDirection == 1) {
                dismiss = isRtl ? xVelocity > 0.0f : xVelocity < 0.0f;
            } else {
                dismiss = false;
            }
        } else {
            // With no velocity, the view is dismissed once it has moved at least half its width.
            // For example, width 300 gives a threshold of 150, so an offset of -160 dismisses.
            int offset = view.getLeft() - this.originalLeft;
            int threshold = Math.round(view.getWidth() * 0.5f);
            dismiss = Math.abs(offset) >= threshold;
        }
        if (dismiss) {
            // A dismissed view leaves toward a leftward fling, or otherwise toward the side it was
            // dragged. A kept view returns to originalLeft.
            if (xVelocity < 0.0f) {
                targetLeft = this.originalLeft - width;
            } else if (view.getLeft() >= this.originalLeft) {
                targetLeft = this.originalLeft + width;
            } else {
                targetLeft = this.originalLeft - width;
            }
        } else {
            targetLeft = this.originalLeft;
        }
        // When o accepts the target, a w0_2 runnable carrying the dismiss result is posted for the
        // next animation frame. Otherwise a dismissal is reported at once through y on b.
        if (this.behavior.a.o(targetLeft, view.getTop())) {
            view.postOnAnimation(new w0_2(this.behavior, view, dismiss));
            return;
        }
        if (dismiss) {
            PreferenceStore preferenceStore = this.behavior.b;
            if (preferenceStore != null) {
                preferenceStore.y(view);
            }
        }
    }

    @Override // com.bumptech.glide.d_2
    public final boolean y(int pointerId, View view) {
        // Capture is allowed when no pointer owns the drag or the same pointer returns, and the
        // behavior's w check accepts the view.
        int activeId = this.activePointerId;
        return (activeId == -1 || activeId == pointerId) && this.behavior.w(view);
    }
}
