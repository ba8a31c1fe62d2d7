package app.pangle;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.android.gms.ads.AdError;

import gc.AdRequestHelper;

import java.util.ArrayList;

/**
 * Initializes the Pangle SDK and notifies the listeners waiting on it.
 */
public final class PangleInitManager implements PAGSdk.PAGInitCallback {
    public static PangleInitManager instance;
    public boolean initializing = false;
    public boolean initialized = false;
    public final ArrayList pendingCallbacks = new ArrayList();

    public final ConfigHelper configHelper = new ConfigHelper();

    public final ConsentHelper consentHelper = new ConsentHelper();

    /**
     * Initializes the Pangle SDK with the specified Pangle app ID and an InitListener.
     *
     * @param context  The context used to initialize the Pangle SDK.
     * @param pangleAppId The Pangle app ID to initialize the Pangle SDK with.
     * @param listener The callback that will be invoked to notify the caller of initialization
     *     success or failure.
     */
    public final void initialize(Context context, String pangleAppId, InitListener2 listener) {
        // A null or empty app ID fails at once with code 101 and leaves the flags and the pending
        // list untouched.
        if (TextUtils.isEmpty(pangleAppId)) {
            AdError adError = AdRequestHelper.d(
                    101,
                    "Failed to initialize Pangle SDK. Missing or invalid App ID.");
            Log.w(PangleMediationAdapter.TAG, adError.toString());
            listener.onInitFailed(adError);
            return;
        }

        // While an init is in flight, later listeners only queue and are answered when fail or
        // success runs.
        if (this.initializing) {
            this.pendingCallbacks.add(listener);
            return;
        }

        // Once initialized, callers are answered at once without calling the SDK again.
        if (this.initialized) {
            listener.onInitializeSuccess();
            return;
        }

        // Flag and queue before PAGSdk.init, so a callback arriving at any point finds this
        // listener queued.
        this.initializing = true;
        this.pendingCallbacks.add(listener);

        this.consentHelper.getClass();
        PAGConfig.Builder builder = new PAGConfig.Builder()
                .appId(pangleAppId)
                .setAdxId("207")
                .setGDPRConsent(PangleMediationAdapter.getGDPRConsent())
                .setUserData("[{\"name\":\"mediation\",\"value\":\"google\"},{\"name\":\"adapter_version\",\"value\":\"7.8.0.8.0\"}]");

        this.configHelper.getClass();

        PAGSdk.init(context, builder.build(), this);
    }

    @Override
    public final void fail(int i, String str) {
        // Clearing both flags lets a later initialize call start a fresh attempt.
        this.initializing = false;
        this.initialized = false;
        AdError adError = AdRequestHelper.f(i, str);
        ArrayList arrayList = this.pendingCallbacks;
        int size = arrayList.size();
        for (int i2 = 0; i2 < size; i2++) {
            ((InitListener2) arrayList.get(i2)).onInitFailed(adError);
        }
        // Cleared after notifying, so each queued listener hears exactly one result.
        arrayList.clear();
    }

    @Override
    public final void success() {
        this.initializing = false;
        this.initialized = true;
        ArrayList arrayList = this.pendingCallbacks;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ((InitListener2) arrayList.get(i)).onInitializeSuccess();
        }
        // Cleared after notifying, so each queued listener hears exactly one result.
        arrayList.clear();
    }
}
