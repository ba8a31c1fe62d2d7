/*
 * A main-thread action that restarts an AdService2's countdown coroutine. invoke reads and writes
 * the service's countdownJob, lifecycleState and scope fields directly, and returns
 * EmptyResult.INSTANCE.
 */
package ads;

import androidx.lifecycle.Lifecycle;

import app.coroutine.CoroutineLauncher;
import app.dispatch.SuspendBlock;

import functions.MainThreadAction;

import result.EmptyResult;

public final class ResumeLaunchAction implements MainThreadAction {

    /**
     * Selects a branch of the switch in invoke, but every value runs the same steps.
     */
    public final int actionType;

    public final AdService2 service;

    public ResumeLaunchAction(AdService2 adService2, int i) {
        this.actionType = i;
        this.service = adService2;
    }



    @Override
    public final Object invoke() {
        AdService2 stateHolder;
        // Cancels the running job and starts a new one only while resumed.
        switch (this.actionType) {
            case 0:
                stateHolder = this.service;
                if (stateHolder.countdownJob != null) {
                    stateHolder.countdownJob.cancel(null);
                }
                // The field is cleared even when no new job follows, so a service that is not
                // resumed keeps no stale job and a later call has nothing to cancel.
                stateHolder.countdownJob = null;
                if (stateHolder.lifecycleState == Lifecycle.State.RESUMED) {
                    // The new job runs a SuspendBlock bound to this service and replaces the
                    // cancelled one, so the field never holds two jobs launched here.
                    stateHolder.countdownJob = CoroutineLauncher.launch(stateHolder.scope, null, new SuspendBlock(stateHolder, null, 5), 3);
                }
                return EmptyResult.INSTANCE;
            default:

                stateHolder = this.service;
                if (stateHolder.countdownJob != null) {
                    stateHolder.countdownJob.cancel(null);
                }
                stateHolder.countdownJob = null;
                if (stateHolder.lifecycleState == Lifecycle.State.RESUMED) {
                    stateHolder.countdownJob = CoroutineLauncher.launch(stateHolder.scope, null, new SuspendBlock(stateHolder, null, 5), 3);
                }
                return EmptyResult.INSTANCE;
        }
    }
}
