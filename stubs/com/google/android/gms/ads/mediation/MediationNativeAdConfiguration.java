// Stand-in for Google Mobile Ads (not served on Maven Central): the called members only.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public class MediationNativeAdConfiguration {
    private final Context context;
    private final Bundle serverParameters;

    public MediationNativeAdConfiguration(Context context, Bundle serverParameters) {
        this.context = context;
        this.serverParameters = serverParameters;
    }

    public Context getContext() {
        return context;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }
}
