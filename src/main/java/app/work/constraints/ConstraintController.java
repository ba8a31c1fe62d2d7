/*
 * The base for work-constraint controllers. replace keeps the ids of WorkSpecs a subclass says
 * carry its constraint, joins or leaves a shared ConstraintTracker, and pushes the tracker's state
 * onward. updateCallback turns that state into a not-met report for every matching id, or a met
 * report for the ids whose constraints all hold. Subclasses judge WorkSpecs in hasConstraint and
 * state values in isConstrained.
 */
package app.work.constraints;

import androidx.work.p_2;

import constraint.WorkConstraintsCallback;
import constraint.WorkConstraintsTracker;

import java.util.ArrayList;

import model.WorkSpec;

import tracker.ConstraintTracker;

public abstract class ConstraintController {
    /**
     * Ids of the WorkSpecs from the last replace call that carry this constraint; while it is
     * empty, updateCallback reports nothing.
     */
    public final ArrayList matchingWorkSpecIds = new ArrayList();
    /**
     * Last state copied from the tracker; it stays null until this controller is first added as a
     * listener.
     */
    public Object currentValue;
    public final ConstraintTracker tracker;
    public ConstraintCallback callback;

    public ConstraintController(ConstraintTracker tracker) {
        this.tracker = tracker;
    }

    public abstract boolean isConstrained(Object obj);

    public abstract boolean hasConstraint(WorkSpec workSpec);

    public final void replace(Iterable iterable) {
        this.matchingWorkSpecIds.clear();
        for (WorkSpec workSpec : (Iterable<WorkSpec>) iterable) {
            if (hasConstraint(workSpec)) {
                this.matchingWorkSpecIds.add(workSpec.id);
            }
        }
        // With no matching ids the controller stops listening; otherwise it joins the tracker
        // while holding the tracker's lock.
        if (this.matchingWorkSpecIds.isEmpty()) {
            this.tracker.removeListener(this);
        } else {
            ConstraintTracker constraintTracker = this.tracker;
            synchronized (constraintTracker.lock) {
                // add returns false when the controller is already listening, so a repeated
                // replace skips the state copy and relies on the final call below.
                if (constraintTracker.listeners.add(this)) {
                    // The first listener starts the tracking.
                    if (constraintTracker.listeners.size() == 1) {
                        constraintTracker.currentState = constraintTracker.getInitialState();
                        p_2.d().b(ConstraintTracker.TAG, String.format("%s: initial state = %s", constraintTracker.getClass().getSimpleName(), constraintTracker.currentState));
                        constraintTracker.startTracking();
                    }
                    Object state = constraintTracker.currentState;
                    this.currentValue = state;
                    updateCallback(this.callback, state);
                }
            }
        }
        // Runs on every path: it returns at once for an empty id list, and right after a fresh
        // registration it reports the same state a second time.
        updateCallback(this.callback, this.currentValue);
    }

    public final void updateCallback(ConstraintCallback target, Object obj) {
        if (this.matchingWorkSpecIds.isEmpty() || target == null) {
            return;
        }
        // A null state counts as constrained, so until a real value arrives every matching id is
        // reported as not met.
        if (obj == null || isConstrained(obj)) {
            ArrayList ids = this.matchingWorkSpecIds;
            // target must be a WorkConstraintsTracker; any other ConstraintCallback throws
            // ClassCastException here.
            WorkConstraintsTracker constraintsTracker = (WorkConstraintsTracker) target;
            synchronized (constraintsTracker.lock) {
                WorkConstraintsCallback constraintsCallback = constraintsTracker.callback;
                if (constraintsCallback != null) {
                    constraintsCallback.onAllConstraintsNotMet(ids);
                }
            }
            return;
        }
        ArrayList ids = this.matchingWorkSpecIds;
        WorkConstraintsTracker constraintsTracker = (WorkConstraintsTracker) target;
        synchronized (constraintsTracker.lock) {
            ArrayList metIds = new ArrayList();
            int size = ids.size();
            int index = 0;
            while (true) {
                int current = index;
                if (current >= size) {
                    break;
                }
                Object item = ids.get(current);
                index = current + 1;
                String id = (String) item;
                // Asks the tracker whether all of the id's constraints hold, not just this one.
                // For example, ids [a, b] where only a fully passes produce the met list [a].
                if (constraintsTracker.areAllConstraintsMet(id)) {
                    p_2.d().b(WorkConstraintsTracker.TAG, "Constraints met for " + id);
                    metIds.add(id);
                }
            }
            WorkConstraintsCallback constraintsCallback = constraintsTracker.callback;
            if (constraintsCallback != null) {
                constraintsCallback.onAllConstraintsMet(metIds);
            }
        }
    }
}
