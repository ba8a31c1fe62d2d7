/*
 * One AnimatorListener is shared by many owners, and kind decides which target type is cast and
 * what runs. Cancel matters only for kind 5. End clears an owner field for the hide-on-scroll,
 * transformation and overlay cases, moves bottom and side sheets to state 5 and lays out their
 * views again, resets translation, restarts an animation or reapplies tints. Start handles kinds 6
 * and 9. The target must be the type its kind expects, or the cast throws ClassCastException.
 */
package app.attach;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.transformation.ExpandableTransformationBehavior;

import db.j;

import java.lang.ref.Reference;
import java.util.ArrayList;

import qa.h_2;

import sa.f_2;

import u4.u_2;

public final class TargetAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Selects the branch in every callback. In end, values outside 0 to 9 fall to the side-sheet
     * case; in cancel and start they fall to the adapter default.
     */
    public final int kind;
    public final Object target;

    public TargetAnimatorListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        switch (this.kind) {
            case 5:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) this.target;
                // Kind 5 resets the same two fields on cancel as on end. Android also calls
                // onAnimationEnd after a cancel, so these assignments can run twice with the same
                // values.
                actionBarOverlayLayout.w = null;
                actionBarOverlayLayout.j = false;
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            // Kinds 0, 1 and 4 each set one field of their behavior back to null when the run
            // finishes.
            case 0:
                ((HideBottomViewOnScrollBehavior) this.target).k = null;
                return;
            case 1:
                ((HideViewOnScrollBehavior) this.target).k = null;
                return;
            case 2:
                j animated = (j) this.target;
                // p() runs before r is started, so each finished run immediately starts the r
                // animation.
                animated.p();
                animated.r.start();
                return;
            case 3:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.target;
                // Moves the sheet to state 5, then asks its view to lay out again if the weak
                // reference still holds one. A missing or cleared reference skips the relayout.
                bottomSheetBehavior.J(5);
                Reference reference = bottomSheetBehavior.W;
                if (reference != null && reference.get() != null) {
                    ((View) bottomSheetBehavior.W.get()).requestLayout();
                    return;
                }
                return;
            case 4:
                ((ExpandableTransformationBehavior) this.target).b = null;
                return;
            case 5:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) this.target;
                actionBarOverlayLayout.w = null;
                actionBarOverlayLayout.j = false;
                return;
            case 6:
                h_2 owner = (h_2) this.target;
                // Sets r back to 0 and drops m, undoing what start set for this kind.
                owner.r = 0;
                owner.m = null;
                return;
            case 7:
                f_2 translated = (f_2) this.target;
                // Returns the view in b to zero Y translation and passes 0 to b(float).
                translated.b.setTranslationY(0.0f);
                translated.b(0.0f);
                return;
            case 8:
                ((u_2) this.target).m();
                // Removes itself after m(), so this listener does not fire for later runs of the
                // same animator.
                animator.removeListener(this);
                return;
            case 9:
                v4.e_2 drawable = (v4.e_2) this.target;
                // Loops over a copy of e, so a change to that list during setTintList cannot
                // disturb the loop. Every entry with a non-null o list applies it, so the last
                // such entry wins.
                ArrayList arrayList = new ArrayList(drawable.e);
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    ColorStateList colorStateList = ((ja.a_2) arrayList.get(i)).b.o;
                    if (colorStateList != null) {
                        drawable.setTintList(colorStateList);
                    }
                }
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                // Handles a side sheet the same way kind 3 handles a bottom sheet: state 5, then a
                // relayout through the p reference when it is set.
                sideSheetBehavior.x(5);
                Reference reference2 = sideSheetBehavior.p;
                if (reference2 != null && reference2.get() != null) {
                    ((View) sideSheetBehavior.p.get()).requestLayout();
                    return;
                }
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        switch (this.kind) {
            case 6:
                h_2 owner = (h_2) this.target;
                // Calls s.a(0, false), marks r as 2 and stores the running animator in m, which
                // end clears.
                owner.s.a(0, false);
                owner.r = 2;
                owner.m = animator;
                return;
            case 9:
                v4.e_2 drawable = (v4.e_2) this.target;
                // At start each entry's o list resolves a single color for that entry's s state,
                // falling back to the default color. End later applies the whole list.
                ArrayList arrayList = new ArrayList(drawable.e);
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    ja.c_2 tintSource = ((ja.a_2) arrayList.get(i)).b;
                    ColorStateList colorStateList = tintSource.o;
                    if (colorStateList != null) {
                        drawable.setTint(colorStateList.getColorForState(tintSource.s, colorStateList.getDefaultColor()));
                    }
                }
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
