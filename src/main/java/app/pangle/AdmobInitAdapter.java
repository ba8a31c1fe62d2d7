/*
 * Bridges InitListener2 results to an InitializationCompleteCallback. Success is passed straight
 * through, while a failure is logged in full and reported with only its message.
 */
package app.pangle;

import android.util.Log;

import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;

/**
 * Forwards Pangle initialization results to an InitializationCompleteCallback.
 */
public final class AdmobInitAdapter implements InitListener2 {
    public final InitializationCompleteCallback completionCallback;

    public AdmobInitAdapter(InitializationCompleteCallback completionCallback) {
        this.completionCallback = completionCallback;
    }

    @Override
    public final void onInitFailed(AdError adError) {
        // The full AdError is logged under the adapter tag because the callback receives only the
        // message text.
        Log.w(PangleMediationAdapter.TAG, adError.toString());
        this.completionCallback.onInitializationFailed(adError.getMessage());
    }

    @Override
    public final void onInitializeSuccess() {
        this.completionCallback.onInitializationSucceeded();
    }
}
