/*
 * A TimerTask bound to one creative index in a popup activity. While the activity is alive, it
 * acts only when the list's first visible position, modulo the creative count, equals that index.
 * It then sends result code 1004 with action 4000 and that creative's ad id to the activity's
 * result receiver. Once the activity is finishing or destroyed, the task cancels the activity's
 * video restart timer and clears it, which stops every task on that timer.
 */
package app.adrop;

import android.os.Bundle;
import android.os.ResultReceiver;

import io.adrop.ads.popupAd.AdropPopupAdActivity;

import java.util.Timer;
import java.util.TimerTask;

public final class PopupRotationTask extends TimerTask {
    public final AdropPopupAdActivity activity;
    public final int index;

    public PopupRotationTask(AdropPopupAdActivity adropPopupAdActivity, int i) {
        this.activity = adropPopupAdActivity;
        this.index = i;
    }

    @Override
    public final void run() {
        AdropPopupAdActivity adropPopupAdActivity = this.activity;
        if (!adropPopupAdActivity.isFinishing()) {
            AdropPopupAdActivity adropPopupAdActivity2 = this.activity;
            if (!adropPopupAdActivity2.isDestroyed()) {
                // With 3 creatives and first visible position 7, 7 % 3 = 1, so only the task for
                // index 1 fires; the creative list must not be empty, or the modulo throws
                // ArithmeticException.
                if (adropPopupAdActivity2.firstVisiblePosition() % this.activity.getCreatives().size() == this.index) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("Adrop_popup_Ad_Action", 4000);
                    bundle.putString("popup_ad_tx_id", ((PopupAd) this.activity.getCreatives().get(this.index)).getAdId());
                    ResultReceiver resultReceiver = this.activity.getResultReceiver();
                    // With no receiver set, the tick is silently dropped.
                    if (resultReceiver != null) {
                        resultReceiver.send(1004, bundle);
                        return;
                    }
                    return;
                }
                return;
            }
        }
        // This runs on the Timer's thread; cancelling from inside a task lets the current run
        // finish and schedules no more.
        Timer timer = this.activity.getVideoRestartTimer();
        if (timer != null) {
            timer.cancel();
        }
        adropPopupAdActivity.setVideoRestartTimer(null);
    }
}
