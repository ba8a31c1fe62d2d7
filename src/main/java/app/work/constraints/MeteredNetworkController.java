/*
 * Decides, for WorkSpecs whose network type is 5, whether the current NetworkState blocks them. On
 * API 26 and later, the work may run only on a network that is both connected and metered. Older
 * versions check connectivity only, and log a note on each call.
 */
package app.work.constraints;

import android.os.Build;

import androidx.work.p_2;

import constraint.NetworkState;

import model.WorkSpec;

import tracker.ConstraintTracker;

public final class MeteredNetworkController extends ConstraintController {

    public static final String TAG = p_2.f("NetworkMeteredCtrlr");

    public MeteredNetworkController(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public final boolean isConstrained(Object obj) {
        NetworkState networkState = (NetworkState) obj;
        if (Build.VERSION.SDK_INT >= 26) {
            return (networkState.isConnected && networkState.isMetered) ? false : true;
        }
        p_2.d().b(TAG, "Metered network constraint is not supported before API 26, only checking for connected state.", new Throwable[0]);
        return !networkState.isConnected;
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.networkType == 5;
    }
}
