/*
 * Decides, for WorkSpecs whose network type is 4, whether the current NetworkState blocks them:
 * the work is blocked unless the network is both connected and not roaming.
 */
package app.work.constraints;

import androidx.work.p_2;

import constraint.NetworkState;

import model.WorkSpec;

import tracker.ConstraintTracker;

public final class NotRoamingNetworkController extends ConstraintController {

    static {
        p_2.f("NetworkNotRoamingCtrlr");
    }

    public NotRoamingNetworkController(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public final boolean isConstrained(Object obj) {
        NetworkState networkState = (NetworkState) obj;
        return !networkState.isConnected || !networkState.isNotRoaming;
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.networkType == 4;
    }
}
