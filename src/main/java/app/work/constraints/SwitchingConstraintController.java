/*
 * One controller class covering five constraints, selected by type. Types 0 and 1 handle charging
 * and battery-not-low. Type 2 handles network type 2, which needs a validated connection on API 26
 * and later. Type 3 handles network type 3, or 6 on API 30 and later, and treats a connection as
 * blocked when it is disconnected or metered. Any other type handles storage-not-low. Boolean
 * types are blocked whenever the state is false.
 */
package app.work.constraints;

import android.os.Build;

import constraint.NetworkState;

import model.WorkSpec;

import tracker.ConstraintTracker;

public final class SwitchingConstraintController extends ConstraintController {

    /**
     * Selects the constraint pair used by both overrides; the state passed in must be a Boolean
     * for types 0, 1 and others, and a NetworkState for types 2 and 3.
     */
    public final int type;

    public SwitchingConstraintController(ConstraintTracker tracker, int type) {
        super(tracker);
        this.type = type;
    }

    @Override
    public final boolean isConstrained(Object obj) {
        switch (this.type) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                return !booleanValue;
            case 1:
                return !((Boolean) obj).booleanValue();
            case 2:
                NetworkState networkState = (NetworkState) obj;
                if (Build.VERSION.SDK_INT < 26) {
                    return !networkState.isConnected;
                }
                return (networkState.isConnected && networkState.isValidated) ? false : true;
            case 3:
                NetworkState state = (NetworkState) obj;
                return !state.isConnected || state.isMetered;
            default:
                return !((Boolean) obj).booleanValue();
        }
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        switch (this.type) {
            case 0:
                return workSpec.constraints.requiresCharging;
            case 1:
                return workSpec.constraints.requiresBatteryNotLow;
            case 2:
                return workSpec.constraints.networkType == 2;
            case 3:
                int networkType = workSpec.constraints.networkType;
                return networkType == 3 || Build.VERSION.SDK_INT >= 30 && networkType == 6;
            default:
                return workSpec.constraints.requiresStorageNotLow;
        }
    }
}
