/*
 * A timer task whose taskType picks the work for each run: 0 starts a billing client connection
 * with a fresh BillingConnectionListener, and any other value passes a ConstantProvider(22) to a
 * static d method.
 */
package ads;

import app.dispatch3.ConstantProvider;

import billing.BillingState;

import java.util.TimerTask;

public final class TickTask extends TimerTask {

    public final int taskType;


    public TickTask(int i) {
        this.taskType = i;
    }



    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                BillingState billingState = BillingHolder.state;
                BillingHolder.billingClient.startConnection(new BillingConnectionListener());
                return;
            }
            default: {
                io.adrop.adrop_ads_backfill.refresh.b_2 instance = io.adrop.adrop_ads_backfill.refresh.b_2.a;
                io.adrop.adrop_ads_backfill.refresh.b_2.d(new ConstantProvider(22));
                return;
            }
        }
    }
}
